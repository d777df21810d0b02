// A small working replacement of androidx.fragment.app.FragmentPagerAdapter for this project (not
// the library itself): each page is the fragment from getItem, added to the ViewPager (which needs
// an id) through the fragment manager and removed when the page is left.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container.getId() == ViewGroup.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
        Fragment fragment = getItem(position);
        if (!mFragmentManager.mAdded.contains(fragment)) {
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commit();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentManager.beginTransaction().remove((Fragment) object).commit();
    }
}
