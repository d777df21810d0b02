/*
 * Splash screen that decides when to open MainActivity based on the interstitial ad's state,
 * passing a "showAd" flag. With no ad object it opens at once with false; with a loaded ad it
 * opens at once with true. Otherwise it registers itself as the ad listener, requests a load, and
 * posts a SplashRunnable after 3900 ms. onError and onDismissed also open MainActivity. The
 * launched flag makes only the first of these calls start it.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.download.AdBanner;
import app.download.LocaleUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;
import app.async.AppUtils;
import app.startup.SplashRunnable;

import mn.ikhgur.khotoch.MainActivity;

import com.google.android.gms.ads.InterstitialAd;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class SplashActivity extends AppCompatActivity implements AdBanner.Listener {
    /**
     * Set when the instance is created; onDismissed measures elapsed splash time from it.
     */
    public final long launchTime = System.currentTimeMillis();
    /**
     * Set by the first openMainActivity call; later calls from ad callbacks or delayed runnables
     * do nothing.
     */
    public boolean launched;
    public static final int ZERO_CODE = 0;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_splash);

        boolean showAd;
        AdBanner adBanner = AdBanner.INSTANCE;
        InterstitialAd interstitialAd = adBanner.interstitialAd;
        if (interstitialAd == null) {
            showAd = false;
            openMainActivity(showAd);
        } else if (!interstitialAd.isLoaded()) {
            // Ad not ready yet: request it and post a delayed SplashRunnable.
            adBanner.listener = this;
            try {
                // Load failures are swallowed; the delayed runnable below is posted either way.
                InterstitialAd ad2 = adBanner.interstitialAd;
                if (ad2 != null) {
                    ad2.loadAd(adBanner.buildAdRequest());
                }
            } catch (Exception ignored) {
            }
            new Handler().postDelayed(new SplashRunnable(this), 3900L);
        } else {
            showAd = true;
            openMainActivity(showAd);
        }

        // This runs after the branch above, so MainActivity may already have been started and
        // finish() called. Injection and the locale are still applied for this instance.
        AppUtils.getAppComponent(this).injectSplash(this);
        LocaleUtils.setLocale(this, this.userPreferences.getLanguage());
    }

    @Override
    public void onError(int errorCode) {
        // Any error code opens MainActivity without an ad.
        this.openMainActivity(false);
    }

    @Override
    public void onDismissed() {
        // If the ad is dismissed 2500 ms after launch, MainActivity opens at once. At 600 ms, it
        // waits another 1400 ms and opens about 2000 ms after launch.
        if (System.currentTimeMillis() - this.launchTime > 1000L) {
            this.openMainActivity(true);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    openMainActivity(true);
                }
            }, 1400L);
        }
    }

    public final void openMainActivity(boolean showAd) {
        // This guard keeps MainActivity from starting twice when the callbacks and delayed
        // runnables race.
        if (!launched) {
            launched = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("showAd", showAd);
            startActivity(intent);
            finish();
        }
    }

    public UserPreferences userPreferences;
}
