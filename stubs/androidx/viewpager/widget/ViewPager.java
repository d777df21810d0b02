// A small working replacement of androidx.viewpager.widget.ViewPager for this project (not the
// library itself): it shows one page at a time (the adapter's page of getCurrentItem()), changed by
// setCurrentItem or by a horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null && mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mAdapter = adapter;
        mCurObject = null;
        mCurItem = 0;
        showPage(0);
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        showPage(item);
    }

    private void showPage(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (mCurObject != null) {
            if (item == mCurItem) {
                return;
            }
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurItem = item;
        // Only this page exists at a time; the library's ViewPager also instantiates the
        // neighbouring pages (offscreen limit 1) and calls startUpdate, setPrimaryItem and
        // finishUpdate around these.
        mCurObject = mAdapter.instantiateItem(this, item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > mTouchSlop * 2 && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            // Pages switch at once on release, without the library's drag and settle animation.
            if (Math.abs(dx) > getWidth() / 4f) {
                setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
