// Plain stand-in for the Mobile Ads AdLoader (s.d.b.b.a.d_2): a(request) = loadAd, which never
// delivers a native ad.
package s.d.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class d_2 {
    public d_2(Context context, Object loader) {
    }

    public void a(AdRequest request) {
    }
}
