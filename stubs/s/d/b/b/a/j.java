// Plain stand-in for the Mobile Ads InterstitialAd (s.d.b.b.a.j): no ad ever loads. a() = isLoaded
// (always false); b(request) = loadAd, which fails: the listener gets c(AdRequest.ERROR_CODE_NO_FILL)
// on the main looper.
package s.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class j {
    public final Context context;
    private String adUnitId;
    private c adListener;

    public j(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c adListener) {
        this.adListener = adListener;
    }

    public boolean a() {
        return false;
    }

    public void b(AdRequest request) {
        c listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.c(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    /** Shows the ad if one is loaded: never, with the stand-in. */
    public void show() {
    }
}
