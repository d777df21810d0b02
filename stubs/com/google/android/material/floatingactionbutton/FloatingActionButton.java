// A small working replacement of
// com.google.android.material.floatingactionbutton.FloatingActionButton for this project (not the
// library itself): an ImageButton on a round accent-coloured background (unless the layout gives
// android:background), raised by an elevation.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // A layout background is kept here, whereas Material's FloatingActionButton ignores
            // custom backgrounds.
            if ("background".equals(attrs.getAttributeName(i))) {
                return;
            }
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        // No fixed 56dp size here; Material sizes the button itself.
        setElevation(6 * getResources().getDisplayMetrics().density);
    }
}
