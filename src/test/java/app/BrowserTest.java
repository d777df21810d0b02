/*
 * Drives MainActivity under Robolectric and reads results from the shadow WebView's last loaded
 * URL or the activity's shadow state. The tests cover the stored home page loaded at start,
 * address bar input turned into URLs or searches, a broadcast that opens a site, a stored theme
 * change that restarts the screen, and drag versus tap on the floating download button. Each test
 * ends by closing the download database kept by the app-wide component.
 */
package app;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import app.download2.DownloadDatabase;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.MainActivity;
import mn.ikhgur.khotoch.khotoch.MovableFloatingActionButton;
import mn.ikhgur.khotoch.preference.UserPreferences;
import mn.ikhgur.khotoch.search.SearchEngineType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The cast assumes the app component's downloads repository is a DownloadDatabase.
     */
    @After
    public void closeDatabase() {
        ((DownloadDatabase) BrowserApp.appComponent.getDownloadHandler().downloadsRepository).close();
    }

    private static String lastUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Setting the text alone loads nothing; the IME Go action is what submits it.
     */
    private static void type(MainActivity activity, String text) {
        activity.addressBar.setText(text);
        activity.addressBar.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void homePageAddressAndSearchLoad() {
        UserPreferences preferences = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        // Both preferences are written before the activity is built so its first load already uses
        // them.
        preferences.setHomePage("http://example.com/start");
        preferences.setSearchChoice(SearchEngineType.DUCK.ordinal());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://example.com/start", lastUrl(activity));

        type(activity, "vimeo.com/76979871");
        assertEquals("http://vimeo.com/76979871", lastUrl(activity));

        type(activity, "example.com:8080/page");
        assertEquals("http://example.com:8080/page", lastUrl(activity));
        type(activity, "localhost:8080");
        assertEquals("http://localhost:8080", lastUrl(activity));

        // Text with a space counts as a search: the words go to the engine stored above with
        // spaces turned into +.
        type(activity, "funny cats");
        assertEquals("https://duckduckgo.com/?q=funny+cats", lastUrl(activity));
    }

    @Test
    public void gotoWebSiteBroadcastLoadsSite() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action string and the "gotoWebSite" extra key must match what MainActivity listens
        // for; the idle below delivers the broadcast.
        Intent intent = new Intent("mn.ikhgur.khotoch.download.broadcast").putExtra("gotoWebSite", "https://www.dailymotion.com/");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.dailymotion.com/", lastUrl(activity));
    }

    @Test
    public void storedThemeChangeRestartsScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // The theme is written straight to the "settings" file while the activity is paused; on
        // resume it sees the new value, finishes and starts MainActivity again.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("theme", 1).apply();
        controller.resume();
        MainActivity activity = controller.get();
        assertEquals(true, activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatingButtonDragMovesAndTapClicks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MovableFloatingActionButton button = activity.downloadButton;
        ((android.view.View) button.getParent()).layout(0, 0, 1000, 1500);
        button.layout(800, 1300, 900, 1400);
        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(view -> clicks.incrementAndGet());

        touch(button, MotionEvent.ACTION_DOWN, 850, 1350);
        touch(button, MotionEvent.ACTION_MOVE, 450, 650);
        touch(button, MotionEvent.ACTION_UP, 450, 650);
        // An up event ending a drag is consumed and fires no click.
        assertEquals(0, clicks.get());
        assertEquals(400f, button.getX(), 1f);
        assertEquals(600f, button.getY(), 1f);

        touch(button, MotionEvent.ACTION_DOWN, 450, 650);
        // A 3 px by 2 px movement still counts as a tap and clicks, and the button stays where it
        // was dragged instead of returning to 0.
        touch(button, MotionEvent.ACTION_UP, 453, 652);
        assertEquals(1, clicks.get());
        assertNotEquals(0f, button.getX());
    }

    private static void touch(MovableFloatingActionButton button, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Calls onTouch directly with metaState 0, skipping the view's own touch dispatch and hit
        // testing.
        button.onTouch(button, MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
