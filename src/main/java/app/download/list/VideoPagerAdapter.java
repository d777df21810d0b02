package app.download.list;

import java.util.ArrayList;

import app.pin.recovery.HowToPageFragment;

import q.n.b.t_2;

/**
 * Pager over a list of pages. c() returns the page count.
 */
public final class VideoPagerAdapter extends t_2 {
    public final ArrayList<HowToPageFragment> fragments;

    @Override
    public int c() {
        return this.fragments.size();
    }

    /**
     * The list is held by reference, so changing it changes the page count.
     */
    public VideoPagerAdapter(q.n.b.o fragmentManager, ArrayList<HowToPageFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }
}
