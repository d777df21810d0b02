/*
 * Serves HowToPageFragment pages to a ViewPager from the list passed in. getItem returns the
 * fragment at the given index, so the pager shows exactly the fragments in that list, in their
 * order.
 */
package app.download.list;

import java.util.ArrayList;

import app.pin.recovery.HowToPageFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager over a list of pages. getCount() returns the page count.
 */
public final class VideoPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<HowToPageFragment> fragments;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public HowToPageFragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position; later
        // visits reuse the one it already holds.
        return this.fragments.get(position);
    }

    public VideoPagerAdapter(FragmentManager fragmentManager, ArrayList<HowToPageFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }
}
