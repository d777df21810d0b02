/*
 * Base activity that applies a dark or black theme from user preferences, colors the status bar,
 * and restarts itself when the theme settings changed while it was in the background. onCreate
 * injects dependencies, then records the theme value and flag it was built with. onResume compares
 * those to the current preferences; if either differs, it finishes and starts a fresh instance of
 * the same class. onResume also sets a one-shot flag, so onWindowFocusChanged calls onFocusGained
 * once after each resume.
 */
package mn.ikhgur.khotoch.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.async.AppUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;
import app.common.core.utils.ThemeUtils;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public abstract class ThemableBrowserActivity extends AppCompatActivity {
    public int savedTheme;
    public boolean savedFlag;

    public boolean resumed;

    public UserPreferences userPreferences;

    /**
     * Returns the injected preferences; if injection has not set the field, the method does not
     * return normally.
     */
    public final UserPreferences getUserPreferences() {
        UserPreferences userPreferences = this.userPreferences;
        if (userPreferences != null) {
            return userPreferences;
        }
        g.f("userPreferences");
        throw null;
    }

    // Called once when the window gains focus after a resume.
    public void onFocusGained() {
    }

    @Override public void onResume() {
        super.onResume();
        updateStatusBarColor();
        resumed = true;

        int currentTheme = getUserPreferences().getTheme();
        boolean currentFlag = getUserPreferences().getThemeFlag();
        // Example: the theme is switched from 1 to 2 in settings. savedTheme 1 differs from 2, so
        // the activity is recreated, and onCreate applies the black theme.
        if (savedTheme != currentTheme || savedFlag != currentFlag) {
            finish();
            startActivity(new Intent(this, getClass()));
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Injection has to come first, because every preference read below goes through
        // userPreferences.
        AppUtils.getAppComponent(this).inject(this);

        savedTheme = getUserPreferences().getTheme();
        savedFlag = getUserPreferences().getThemeFlag();
        int savedTheme = this.savedTheme;
        // Value 1 picks the dark theme and 2 the black one; any other value keeps the manifest
        // theme. setTheme has to run before super.onCreate so that views are inflated with it.
        if (savedTheme == 1) {
            setTheme(R.style.Theme_DarkTheme);
        } else if (savedTheme == 2) {
            setTheme(R.style.Theme_BlackTheme);
        }

        super.onCreate(savedInstanceState);
        updateStatusBarColor();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing resumed here makes onFocusGained run once per resume, not on every later focus
        // change such as a dialog closing.
        if (hasFocus && resumed) {
            resumed = false;
            onFocusGained();
        }
    }

    public final void updateStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21; older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window;

            if (getUserPreferences().getUseBlackStatusBar()) {
                window = getWindow();
                g.b(window, "window");
                window.setStatusBarColor(0xff000000);
            } else {
                window = getWindow();
                g.b(window, "window");
                // Otherwise the color comes from the theme's statusBarColor attribute, so it
                // follows the theme chosen in onCreate.
                window.setStatusBarColor(ThemeUtils.getThemeColor(this, android.R.attr.statusBarColor));
            }
        }
    }
}
