// A small working replacement of androidx.recyclerview.widget.RecyclerView for this project (not
// the library itself): every item gets a row view (created once per position and view type, bound
// again on each notify), the rows are its direct children in adapter order, stacked vertically,
// horizontally or in a grid after the layout manager, with decoration offsets, and the list scrolls
// by dragging.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private final Rect mTmp = new Rect();
    private final int mTouchSlop;
    private boolean mRefreshing;
    private boolean mRefreshAgain;
    private int mContent;
    private int mPendingScroll = -1;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mState.mOwner = this;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        refresh();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            ((Adapter<?>) mAdapter).mViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            ((Adapter<?>) adapter).mViews.add(this);
        }
        mHolders.clear();
        removeAllViews();
        scrollTo(0, 0);
        refresh();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Every row is laid out by its content, so the hint changes nothing here.
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    /** Scrolls so that the row of the position starts at the top (or left) edge. */
    public void scrollToPosition(int position) {
        // The row is always put at the start edge (then clamped by scrollTo), while the library's
        // LinearLayoutManager scrolls only as far as needed to make the item visible.
        mPendingScroll = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    private void applyPendingScroll() {
        if (mPendingScroll >= 0 && mPendingScroll < getChildCount()) {
            View child = getChildAt(mPendingScroll);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                scrollTo(0, child.getTop() - lp.topMargin - lp.mDecor.top - getPaddingTop());
            } else {
                scrollTo(child.getLeft() - lp.leftMargin - lp.mDecor.left - getPaddingLeft(), 0);
            }
        }
        mPendingScroll = -1;
    }

    /** The holder of the row showing the position, or null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every position has a holder here, so rows out of sight are found too; the library
        // returns null for a position with no laid-out view.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    // ---- rows ----

    /** Creates, replaces or binds the row of each position; position -1 means all of them. */
    void dataChanged(int position) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A call from another thread is re-posted to the main looper, while the library's
            // adapter calls its observers at once on the calling thread.
            new Handler(Looper.getMainLooper()).post(() -> dataChanged(position));
            return;
        }
        if (position >= 0 && position < mHolders.size() && !mRefreshing
                && mHolders.get(position).mItemViewType == mAdapter.getItemViewType(position)) {
            bind(mHolders.get(position), position);
            requestLayout();
            return;
        }
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (mAdapter == null) {
            return;
        }
        if (mRefreshing) {
            mRefreshAgain = true;
            return;
        }
        mRefreshing = true;
        try {
            do {
                mRefreshAgain = false;
                int count = mAdapter.getItemCount();
                // Each position keeps its own holder and child view, and none is reused across
                // positions; the library creates views only for visible rows and recycles them.
                for (int i = 0; i < count; i++) {
                    int type = mAdapter.getItemViewType(i);
                    ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
                    if (holder == null || holder.mItemViewType != type) {
                        holder = mAdapter.onCreateViewHolder(this, type);
                        holder.mItemViewType = type;
                        if (i < mHolders.size()) {
                            mHolders.set(i, holder);
                            removeViewAt(i);
                        } else {
                            mHolders.add(holder);
                        }
                        addView(holder.itemView, i);
                    }
                    bind(holder, i);
                }
                while (mHolders.size() > count) {
                    mHolders.remove(mHolders.size() - 1).mPosition = -1;
                    removeViewAt(getChildCount() - 1);
                }
            } while (mRefreshAgain);
        } finally {
            mRefreshing = false;
        }
        requestLayout();
        invalidate();
    }

    // ---- measure and layout ----

    private boolean isVertical() {
        // With no layout manager the rows are still stacked vertically; the library's RecyclerView
        // skips layout when none is set.
        return !(mLayout instanceof LinearLayoutManager) || ((LinearLayoutManager) mLayout).getOrientation() == VERTICAL;
    }

    private int spans() {
        return mLayout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) mLayout).getSpanCount()) : 1;
    }

    private Rect decorOf(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.mDecor.setEmpty();
        for (ItemDecoration decoration : mDecorations) {
            mTmp.setEmpty();
            decoration.getItemOffsets(mTmp, child, this, mState);
            lp.mDecor.left += mTmp.left;
            lp.mDecor.top += mTmp.top;
            lp.mDecor.right += mTmp.right;
            lp.mDecor.bottom += mTmp.bottom;
        }
        return lp.mDecor;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        // A horizontal GridLayoutManager gives a single row here, while the library lays spanCount
        // cells across a horizontal grid too; each item takes one span, with no span-size lookup.
        int spans = vertical ? spans() : 1;
        int padAcross = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int padAlong = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int acrossSpec = vertical ? widthSpec : heightSpec;
        int acrossMode = MeasureSpec.getMode(acrossSpec);
        int cellSpec = acrossMode == MeasureSpec.UNSPECIFIED ? acrossSpec
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(acrossSpec) - padAcross) / spans, acrossMode);
        int alongSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        int line = 0;
        int lineAcross = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect decor = decorOf(child);
            int usedW = lp.leftMargin + lp.rightMargin + decor.left + decor.right;
            int usedH = lp.topMargin + lp.bottomMargin + decor.top + decor.bottom;
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, usedW, lp.width), getChildMeasureSpec(alongSpec, usedH, lp.height));
                line = Math.max(line, child.getMeasuredHeight() + usedH);
                lineAcross += child.getMeasuredWidth() + usedW;
            } else {
                child.measure(getChildMeasureSpec(alongSpec, usedW, lp.width), getChildMeasureSpec(cellSpec, usedH, lp.height));
                line = child.getMeasuredWidth() + usedW;
                lineAcross = child.getMeasuredHeight() + usedH;
            }
            if (i % spans == spans - 1 || i == count - 1) {
                along += line;
                across = Math.max(across, lineAcross);
                line = 0;
                lineAcross = 0;
            }
        }
        mContent = along;
        if (vertical) {
            setMeasuredDimension(resolveSize(across + padAcross, widthSpec), resolveSize(along + padAlong, heightSpec));
        } else {
            setMeasuredDimension(resolveSize(along + padAlong, widthSpec), resolveSize(across + padAcross, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int spans = vertical ? spans() : 1;
        // Integer division drops the leftover pixels of the width, while the library's
        // GridLayoutManager spreads them over the spans.
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int line = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect decor = lp.mDecor;
            int cx = vertical ? getPaddingLeft() + (i % spans) * cell : x;
            int left = cx + lp.leftMargin + decor.left;
            int top = y + lp.topMargin + decor.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (vertical) {
                line = Math.max(line, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + decor.top + decor.bottom);
                if (i % spans == spans - 1) {
                    y += line;
                    line = 0;
                }
            } else {
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + decor.left + decor.right;
            }
        }
        applyPendingScroll();
        scrollBy(0, 0);
    }

    private int maxScroll() {
        return isVertical() ? Math.max(0, mContent - (getHeight() - getPaddingTop() - getPaddingBottom()))
                : Math.max(0, mContent - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = maxScroll();
        if (isVertical()) {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContent : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : mContent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Dragging moves the content by the raw finger movement and stops on release, with no
        // fling as in the library.
        track(ev);
        return maxScroll() > 0;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mLastX - ev.getX();
                float dy = mLastY - ev.getY();
                float d = isVertical() ? dy : dx;
                if (!mDragging && Math.abs(d) > mTouchSlop && maxScroll() > 0) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    scrollBy((int) dx, (int) dy);
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDraw(canvas, this, mState);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return isVertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        final Rect mDecor = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Passed to decorations; carries the item count. */
    public static class State {
        RecyclerView mOwner;

        public int getItemCount() {
            return mOwner != null && mOwner.mAdapter != null ? mOwner.mAdapter.getItemCount() : 0;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(mViews)) {
                view.dataChanged(-1);
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(mViews)) {
                view.dataChanged(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }
}
