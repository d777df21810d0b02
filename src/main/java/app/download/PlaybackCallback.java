/*
 * Listens to the events of an AdBanner's interstitial and relays them. Closing reloads the
 * interstitial with a fresh request, load results go to the holder's listener, and opening resumes
 * WebView timers.
 */
package app.download;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class PlaybackCallback extends AdListener {
	public final AdBanner holder;

	public final Context context;

	public PlaybackCallback(AdBanner holder, Context context) {
		this.holder = holder;
		this.context = context;
	}

	@Override
	public void onAdClosed() {
		InterstitialAd innerInterstitial = holder.interstitialAd;
		if (innerInterstitial != null) {
			// Loads the next ad right after closing, so one is ready for the following show.
			innerInterstitial.loadAd(holder.buildAdRequest());
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		AdBanner.Listener listener = holder.listener;
		if (listener != null) {
			// The error code from the ad library is passed to the listener unchanged.
			listener.onError(errorCode);
		}
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdLoaded() {
		AdBanner.Listener listener = holder.listener;
		if (listener != null) {
			// A successful load is reported through the listener's onDismissed.
			listener.onDismissed();
		}
	}

	@Override
	public void onAdOpened() {
		// WebView.resumeTimers acts on every WebView in the process, so a temporary view is
		// created only to make that call and is destroyed afterwards.
		WebView webView = new WebView(context);
		webView.resumeTimers();

		webView.destroy();
	}

	@Override
	public void onAdClicked() {
	}
}
