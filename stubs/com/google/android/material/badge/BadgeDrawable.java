// A small working replacement of com.google.android.material.badge.BadgeDrawable for this project
// (not the library itself): a red dot with a white number, shown on a BottomNavigationView item.
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {
    private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private int mNumber = -1;

    public BadgeDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mSize = Math.round(18 * density);
        // A fixed red here, where Material takes the badge colour from the theme's colorError.
        mBackground.setColor(0xFFF44336);
        mText.setColor(0xFFFFFFFF);
        mText.setTextAlign(Paint.Align.CENTER);
        mText.setTextSize(10 * density);
    }

    public void setNumber(int number) {
        mNumber = Math.max(0, number);
        invalidateSelf();
    }

    public int getNumber() {
        return Math.max(0, mNumber);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mBackground);
        if (mNumber >= 0) {
            // Numbers above 99 read 99+ here, while Material's default limit of four characters
            // shows 999+.
            String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (mText.ascent() + mText.descent()) / 2f, mText);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mBackground.setAlpha(alpha);
        mText.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBackground.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
