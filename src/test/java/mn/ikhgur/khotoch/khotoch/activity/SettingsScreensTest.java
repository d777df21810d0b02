/*
 * Robolectric tests that click through four small screens: the how-to pager up to its closing
 * button, a site tile that finishes its screen and broadcasts a site address, the ad screen's
 * close button, and the policy page's progress bar tracking its WebView's load progress.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import video.downloader.fast.free.videodownloader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The how-to guide, the recommended sites, the ad screen and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void howToNextReachesTheLastPageWhoseGotItCloses() {
        HowToActivity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
        // Three Next taps move the pager from page 0 to page 3; the main looper is idled after
        // each tap so the page change has run before the next position check.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, activity.viewPager.getCurrentItem());
            activity.viewPager.findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, activity.viewPager.getCurrentItem());
        // On page 3 the same next button reads Got it, and tapping it finishes the activity
        // instead of paging on.
        Button gotIt = activity.viewPager.findViewById(R.id.next);
        assertEquals("Got it", gotIt.getText().toString());
        gotIt.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void siteTileClosesAndSendsItsSiteToTheBrowser() {
        VideoSiteActivity activity = Robolectric.buildActivity(VideoSiteActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_nav);
        // Position 2 of the grid is expected to be the Vimeo tile.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(activity.isFinishing());
        // Advancing the main looper by 800 ms lets a delayed send run before the last broadcast's
        // gotoWebSite extra is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("https://vimeo.com", sent.get(sent.size() - 1).getStringExtra("gotoWebSite"));
    }

    @Test
    public void adScreenCloseFinishesIt() {
        FunnyAdActivity activity = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyPageLoadsWithItsProgressBar() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        android.webkit.WebView page = activity.findViewById(R.id.policy_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/privacy_policy.html"));
        // The chrome client's progress callback is called directly: at 40 the bar must show 40 and
        // be visible, and at 100 it must be hidden.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(android.view.View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(android.view.View.INVISIBLE, activity.progressBar.getVisibility());
    }
}
