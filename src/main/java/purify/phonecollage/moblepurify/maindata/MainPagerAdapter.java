package purify.phonecollage.moblepurify.maindata;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one per fragment of the list; the caller fills the list and then calls
 * notifyDataSetChanged.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mList;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> list) {
        // Every page is resumed, so the file page checks its permission and loads while hidden.
        super(fm);
        // The list is kept by reference, not copied, so pages the caller adds appear once it calls
        // notifyDataSetChanged. An empty list gives no pages.
        this.mList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
