/*
 * DrawerLayout that requires a context and attributes and always measures itself with EXACTLY
 * specs at the sizes its parent offers. DrawerLayout rejects non-exact specs, so rewriting the
 * mode lets it sit in parents that measure with AT_MOST or UNSPECIFIED.
 */
package mn.ikhgur.khotoch.khotoch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import x.n.c.g;

public final class ExactlyDrawerLayout extends DrawerLayout {
    public ExactlyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            g.e("context");
            throw null;
        } else if (attrs == null) {
            g.e("attrs");
            throw null;
        }
    }

    public ExactlyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context == null) {
            g.e("context");
            throw null;
        } else if (attrs == null) {
            g.e("attrs");
            throw null;
        }
    }

    /**
     * Only the mode is replaced; the offered size is kept. An UNSPECIFIED spec usually carries
     * size 0, which becomes an exact 0.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
