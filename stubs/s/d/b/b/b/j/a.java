// Plain stand-in for the internal Mobile Ads logger (s.d.b.b.b.j.a): g2 = warning, b2 = error, to logcat.
package s.d.b.b.b.j;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void g2(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void b2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
