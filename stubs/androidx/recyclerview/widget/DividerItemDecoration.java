// A small working replacement of androidx.recyclerview.widget.DividerItemDecoration for this
// project (not the library itself): the theme's android:listDivider (or a 1 px grey line) after
// each row.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int mOrientation;
    private final Drawable mDivider;
    private final int mSize;

    public DividerItemDecoration(Context context, int orientation) {
        // Any orientation other than VERTICAL is taken as horizontal, where the library throws
        // IllegalArgumentException.
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        int size = divider == null ? -1 : orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Without a usable listDivider, the library draws nothing and adds no offset, but this
        // stub uses a 1 px ColorDrawable instead.
        if (size <= 0) {
            divider = new ColorDrawable(0x1F000000);
            size = 1;
        }
        mDivider = divider;
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(child.getLeft() - lp.leftMargin, top, child.getRight() + lp.rightMargin, top + mSize);
            } else {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, child.getTop() - lp.topMargin, left + mSize, child.getBottom() + lp.bottomMargin);
            }
            mDivider.draw(c);
        }
    }
}
