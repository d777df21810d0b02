// Plain stand-in for an internal wrapper of a native-ad listener (s.d.b.b.e.a.z4).
package s.d.b.b.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class z4 {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public z4(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
