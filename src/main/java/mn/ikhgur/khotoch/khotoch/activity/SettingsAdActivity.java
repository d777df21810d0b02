/*
 * Settings screen that hosts GeneralSettingsFragment in R.id.content, with an up arrow and a
 * localized title. onCreate runs injectSettings before applying the saved language and before
 * inflating the layout. The fragment is added through the platform fragment manager returned by
 * getFragmentManager, not the support one.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.async.AppUtils;
import app.download.LocaleUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;

import mn.ikhgur.khotoch.settings.fragment.GeneralSettingsFragment;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class SettingsAdActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through the normal back handling.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // This must precede the next line, which reads userPreferences directly and would throw a
        // NullPointerException while the field is null.
        AppUtils.getAppComponent(this).injectSettings(this);
        LocaleUtils.setLocale(this, this.userPreferences.getLanguage());
        setContentView(R.layout.activity_settings_ad);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            g.d();
            throw null;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.settings);

        // The fragment is added only when R.id.content holds none, so a re-created activity keeps
        // the fragment that was restored there.
        if (this.getFragmentManager().findFragmentById(R.id.content) == null) {
            this.getFragmentManager().beginTransaction().add(R.id.content, new GeneralSettingsFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public UserPreferences userPreferences;
}
