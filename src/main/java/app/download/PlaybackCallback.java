package app.download;

import android.content.Context;
import android.webkit.WebView;

public final class PlaybackCallback extends s.d.b.b.a.c {
	public final AdBanner holder;

	public final Context context;

	public PlaybackCallback(AdBanner holder, Context context) {
		this.holder = holder;
		this.context = context;
	}

	/**
	 * Requests a new interstitial with a fresh ad request; does nothing while the holder has none.
	 */
	@Override
	public void b() {
		s.d.b.b.a.j innerInterstitial = holder.interstitialAd;
		if (innerInterstitial != null) {
			innerInterstitial.b(holder.buildAdRequest());
		}
	}

	@Override
	public void c(int errorCode) {
		AdBanner.Listener listener = holder.listener;
		if (listener != null) {
			if (listener != null) {
				listener.onError(errorCode);
			}
		}
	}

	@Override
	public void f() {
	}

	@Override
	public void g() {
		AdBanner.Listener listener = holder.listener;
		if (listener != null) {
			if (listener != null) {
				listener.onDismissed();
			}
		}
	}

	/**
	 * A throwaway WebView is enough to call resumeTimers, which acts on all WebViews in the
	 * process; the instance is destroyed right after.
	 */
	@Override
	public void h() {
		WebView webView = new WebView(context);
		webView.resumeTimers();

		webView.destroy();
	}

	@Override
	public void l() {
	}
}
