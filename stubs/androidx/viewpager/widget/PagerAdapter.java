// A small working replacement of androidx.viewpager.widget.PagerAdapter for this project (not the
// library itself): the page count and the creation and removal of a page in the ViewPager.
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    /** Puts the page of the position into the container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
