package purify.phonecollage.moblepurify.allfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the main pages: inflates setContentView(), then runs initView, setListeners and bind in
 * that order; lazyLoad runs on each resume and unBind when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to the container.
        View view = inflater.inflate(setContentView(), container, false);
        initView(view);
        setListeners();
        bind();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // unBind runs before super, while the view still exists.
        unBind();
        super.onDestroyView();
    }

    /**
     * The layout id of the page.
     */
    public abstract int setContentView();

    /**
     * Finds the views of the inflated layout.
     */
    public abstract void initView(View view);

    /**
     * Runs between initView and bind.
     */
    public abstract void setListeners();

    /**
     * Fills the views; runs after initView, with the activity attached.
     */
    public abstract void bind();

    /**
     * Runs on every resume, not only the first.
     */
    public abstract void lazyLoad();

    public abstract void unBind();
}
