// Plain stand-in for the Mobile Ads AdListener: overridable callbacks (onAdClosed, onAdFailedToLoad,
// onAdLeftApplication, onAdOpened, onAdLoaded, onAdClicked). With the stand-in only onAdFailedToLoad
// is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
