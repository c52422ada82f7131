/*
 * Shows the fragment_second_video layout with no views, listeners or data loading; every lifecycle
 * hook is left empty.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.view.View;

import purify.phonecollage.moblepurify.R;

public class ThreeVideoFragment extends BaseFragment {
    @Override
    public int setContentView() {
        return R.layout.fragment_second_video;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void bind() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void unBind() {

    }
}
