/*
 * Checks that the splash screen uses the app component's UserPreferences instance and starts
 * MainActivity exactly once after 5 s of main-looper time. It also checks that values written
 * through UserPreferences' property delegates reach the "settings" file and read back through the
 * getters of a fresh UserPreferences built on it.
 */
package app;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download2.DownloadDatabase;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.MainActivity;
import mn.ikhgur.khotoch.khotoch.activity.SplashActivity;
import mn.ikhgur.khotoch.preference.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @After
    public void closeDatabase() {
        ((DownloadDatabase) BrowserApp.appComponent.getDownloadHandler().downloadsRepository).close();
    }

    @Test
    public void splashGetsPreferencesAndOpensMainActivityOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // assertSame requires the very same instance, not an equal copy.
        assertSame(BrowserApp.appComponent.getDownloadHandler().userPreferences, splash.userPreferences);
        // The stand-in's ad request fails, and the 3.9 s timer fires later: one start only.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows the splash started no other activity during the 5 s.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void delegateWriteIsReadBackByGetterOfNewPreferences() {
        UserPreferences preferences = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        // The delegate is called with the descriptor from UserPreferences.PROPERTIES, the index
        // taken as it stands.
        preferences.downloadPath.setValue(preferences, UserPreferences.PROPERTIES[5], "/sdcard/Movies/");
        preferences.downloadOnlyWifi.setValue(preferences, UserPreferences.PROPERTIES[11], true);
        // A fresh instance over the same file shows the values were stored, not only held in the
        // first object.
        UserPreferences reread = new UserPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE));
        assertEquals("/sdcard/Movies/", reread.getDownloadLocation());
        // The one stored path is expected back from both getDownloadLocation and
        // getDownloadFolder, and the downloadOnlyWifi write from isAskBeforeDownload.
        assertEquals("/sdcard/Movies/", reread.getDownloadFolder());
        assertEquals(true, reread.isAskBeforeDownload());
        // Checks the writes left the password setting at false.
        assertFalse(reread.isPasswordEnabled());
    }
}
