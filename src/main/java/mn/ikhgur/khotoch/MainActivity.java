package mn.ikhgur.khotoch;

import android.os.Bundle;

import app.download.AdBanner;
import mn.ikhgur.khotoch.browser.activity.BrowserActivity;

/**
 * The browser screen the splash screen opens; with showAd it shows the interstitial ad first.
 */
public final class MainActivity extends BrowserActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("showAd", false)) {
            AdBanner.INSTANCE.showInterstitial();
        }
    }
}
