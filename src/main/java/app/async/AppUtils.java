/*
 * Hands screens the shared AppComponent, shows short toast messages and draws a count badge image.
 * The three component getters ignore their argument and all return the same static
 * BrowserApp.appComponent.
 */
package app.async;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.inject.AppComponent;
import mn.ikhgur.khotoch.BrowserApp;

public final class AppUtils {

    public static AppComponent getAppComponent(Activity activity) {
        return BrowserApp.appComponent;
    }

    public static AppComponent getAppFromSupportFragment(Fragment fragment) {
        return BrowserApp.appComponent;
    }

    public static AppComponent getAppFromFragment(android.app.Fragment fragment) {
        return BrowserApp.appComponent;
    }

    /** Shows the message on the UI thread, whichever thread asks (network callbacks do). */
    public static void showSnackbar(Activity activity, String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    public static void showSnackbarResId(Activity activity, int resId) {
        showSnackbar(activity, activity.getString(resId));
    }

    public static void showMessage(Activity activity, int resId) {
        // Unlike showSnackbar, this does not post to the UI thread, so callers must already be on
        // a thread that can show a toast, normally the UI thread.
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A width by height image of the count inside a rounded frame drawn in the given colour.
     */
    public static Bitmap createBadgeBitmap(int count, int width, int height, int color, int radius, int stroke) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // bitmap: stroke 4 on a 40 by 20 bitmap frames 2,2 to 38,18.
        float inset = stroke / 2f;
        canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 2f);
        // A baseline at (height - ascent - descent) / 2 centres the glyphs vertically, since
        // ascent is negative: with height 40, ascent -18 and descent 5 it is 26.5.
        canvas.drawText(String.valueOf(count), width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint);
        return bitmap;
    }
}
