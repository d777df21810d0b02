/*
 * Robolectric tests for ProgressActivity's tabs, run against a local MockWebServer and the real
 * download handler. The tabs are the progress tab with running and stopped downloads, and the
 * finished tab with its row menu. DownloadTracker keeps tasks and counters in static fields, so
 * setUp zeroes them before each test and the badge numbers the tests assert start from nothing.
 * Downloads are started through startDownloadWithPermission. Their rows are found by file name
 * with TabsWait.row and awaited with until, because progress, state changes and database writes
 * all arrive asynchronously.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import static mn.ikhgur.khotoch.khotoch.activity.TabsWait.press;
import static mn.ikhgur.khotoch.khotoch.activity.TabsWait.row;
import static mn.ikhgur.khotoch.khotoch.activity.TabsWait.text;
import static app.Await.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.DownloadTracker;
import app.download2.DownloadDao;
import app.download2.DownloadEntry;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.preference.UserPreferences;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import video.downloader.fast.free.videodownloader.R;

@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A new server per test instance; tearDown shuts it down whether or not the test started it.
     */
    private final MockWebServer server = new MockWebServer();
    private File folder;
    private DownloadDao dao;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Downloads are written to a temporary folder set as the download path, so write
        // permission is granted first.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        folder = temp.newFolder("dl");
        UserPreferences prefs = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        prefs.downloadPath.setValue(prefs, UserPreferences.PROPERTIES[5], folder.getPath());
        dao = BrowserApp.appComponent.getDownloadHandler().downloadsRepository;
        // These static fields outlive a test, so they are reset here; without this, task lookups
        // and badge counts would carry over from earlier tests.
        DownloadTracker.tasksById.clear();
        DownloadTracker.counters.pendingCount = 0;
        DownloadTracker.counters.runningCount = 0;
        DownloadTracker.counters.completedCount = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    @Config(qualifiers = "xxhdpi") // a 1080x1920 phone
    public void downloadShowsProgressPausesResumesAndMovesToFinished() throws Exception {
        // 256 KiB of bytes from a fixed seed, so the finished file can be compared byte for byte.
        byte[] bytes = new byte[256 * 1024];
        new Random(5).nextBytes(bytes);
        // Counts only GET requests, so HEAD probes do not affect the fetch count asserted later.
        AtomicInteger fetches = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getMethod().equals("GET")) {
                    fetches.incrementAndGet();
                }
                // Every path gets the same body at 8192 bytes per 100 ms: 262,144 / 8192 = 32
                // chunks, or about 3.2 s. That leaves time to see progress and pause part way
                // through.
                return new MockResponse().setBody(new Buffer().write(bytes)).throttleBody(8192, 100, TimeUnit.MILLISECONDS);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // An entry inserted straight into the database, with no task behind it, shows up in the
        // progress tab as a failed download.
        DownloadEntry stale = new DownloadEntry("stale.mp4", server.url("/stale.mp4").toString(), "http://127.0.0.1/page", 1, 76L);
        // 600 KiB gives the stale row a size text to lay out next to its state text.
        stale.size = 600 * 1024;
        dao.insertIfAbsent(stale).blockingGet();
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        until(() -> row(activity, "stale.mp4") != null);
        assertEquals(activity.getString(R.string.connection_failed), text(row(activity, "stale.mp4"), R.id.tv_speed));
        assertSizeAndStateWhole(row(activity, "stale.mp4"));
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        // The last constructor argument, 77, is the key that DownloadTracker.getTask is asked with
        // below.
        DownloadEntry entry = new DownloadEntry("clip.mp4", server.url("/clip.mp4").toString(), "http://127.0.0.1/page", 1, 77L);
        BrowserApp.appComponent.getDownloadHandler().startDownloadWithPermission(activity, entry);

        // Waiting for progress above zero makes sure bytes have arrived before the size and badge
        // are read.
        until(() -> row(activity, "clip.mp4") != null
                && ((ProgressBar) row(activity, "clip.mp4").findViewById(R.id.progress_bar_number)).getProgress() > 0);
        // The size text ends with "/" and the total, which comes from the response length: 262,144
        // bytes formatted.
        assertTrue(text(row(activity, "clip.mp4"), R.id.tv_size).endsWith("/" + android.text.format.Formatter.formatFileSize(activity, bytes.length)));
        assertEquals(1, nav.getBadge(R.id.menu_progress).getNumber());
        assertSizeAndStateWhole(row(activity, "clip.mp4"));
        // the tab opened again shows the running row with the pause icon, and every tab label whole
        ProgressActivity again = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        until(() -> row(again, "clip.mp4") != null);
        // The icon is checked by the resource it was created from, which tells the pause drawable
        // apart from the others.
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) row(again, "clip.mp4").findViewById(R.id.iv_download)).getDrawable()).getCreatedFromResId());
        // The navigation bar is measured at phone width, and each label's width must hold its
        // whole text.
        nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < nav.getChildCount(); i++) {
            // Each item view's label is reached through the item's first child.
            TextView label = (TextView) ((ViewGroup) ((ViewGroup) nav.getChildAt(i)).getChildAt(0)).getChildAt(1);
            assertTrue(label.getMeasuredWidth() >= label.getPaint().measureText(label.getText().toString()));
        }

        // pause: the task stops and is no longer tracked; the badge drops and the row shows the
        // stored progress at once
        row(activity, "clip.mp4").findViewById(R.id.iv_download).performClick();
        // The tracker drops the task as soon as the tap is handled, with no wait.
        assertNull(DownloadTracker.INSTANCE.getTask(77L));
        until(() -> DownloadTracker.counters.pendingCount == 0);
        File file = new File(folder, "clip.mp4");
        long partial = file.length();
        // A file length that does not change across 300 ms shows that nothing is writing to it any
        // more.
        Thread.sleep(300);
        assertEquals(partial, file.length());
        assertTrue(partial < bytes.length);
        until(() -> nav.getBadge(R.id.menu_progress) == null
                && activity.getString(R.string.paused).equals(text(row(activity, "clip.mp4"), R.id.tv_speed)));
        assertSizeAndStateWhole(row(activity, "clip.mp4"));

        // resume: it runs to the end, leaves the progress tab, and the badges follow the broadcast
        row(activity, "clip.mp4").findViewById(R.id.iv_download).performClick();
        until(() -> nav.getBadge(R.id.menu_finished) != null);
        until(() -> row(activity, "clip.mp4") == null);
        assertEquals(1, nav.getBadge(R.id.menu_finished).getNumber());
        assertNull(nav.getBadge(R.id.menu_progress));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // the video's rows take their thumbnail without fetching it again
        assertEquals(2, fetches.get());

        // Opening the finished tab clears its badge and stores the tab state in the preferences.
        nav.setSelectedItemId(R.id.menu_finished);
        until(() -> row(activity, "clip.mp4") != null);
        assertNull(nav.getBadge(R.id.menu_finished));
        assertEquals(2, BrowserApp.appComponent.getDownloadHandler().userPreferences.getFinishedTabState());

        // The tab item leaves this activity rather than showing a list.
        nav.setSelectedItemId(R.id.menu_tab);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteStopsTheTaskAndForgetsItsBreakpointRecordAndFile() throws Exception {
        // One throttled response of 8192 bytes per 50 ms, about 1.6 s for 256 KiB, so the delete
        // arrives mid-download.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[256 * 1024])).throttleBody(8192, 50, TimeUnit.MILLISECONDS));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        String url = server.url("/gone.mp4").toString();
        new com.liulishuo.okdownload.DownloadTask.Builder(url, folder.getPath(), "other.mp4").build(); // so the engine's id is not the row id 1
        BrowserApp.appComponent.getDownloadHandler().startDownloadWithPermission(activity,
                new DownloadEntry("gone.mp4", url, "http://127.0.0.1/", 1, 78L));
        // Bytes already on disk make sure there is a partial file and breakpoint for the delete to
        // remove.
        until(() -> row(activity, "gone.mp4") != null && new File(folder, "gone.mp4").length() > 0);

        row(activity, "gone.mp4").findViewById(R.id.iv_delete).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(DownloadTracker.INSTANCE.getTask(78L));
        // A builder given the same URL, folder and name is used to get the task id, and no
        // breakpoint may remain under it.
        assertNull(com.liulishuo.okdownload.OkDownload.with().breakpointStore().get(new com.liulishuo.okdownload.DownloadTask.Builder(url, folder.getPath(), "gone.mp4").build().getId()));
        // The row goes away and the database is left empty once the asynchronous delete completes.
        until(() -> row(activity, "gone.mp4") == null && dao.getAll().blockingGet().isEmpty());
        assertFalse(new File(folder, "gone.mp4").exists());
    }

    @Test
    public void finishedMenuRenamesDeletesMovesToPrivateAndCopiesPath() throws Exception {
        // Each file's content is its name. Its entry id is the name's first letter widened to
        // long, e.g. 'a' gives 97, so the ids are unique.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "d.mp4"}) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
            DownloadEntry entry = new DownloadEntry(name, "http://127.0.0.1/" + name, "http://127.0.0.1/", 1, name.charAt(0));
            entry.state = 3;
            entry.parentUrl = folder.getPath() + "/";
            dao.insertIfAbsent(entry).blockingGet();
        }
        // Extra position 1 opens the activity on the tab that lists these state-3 entries.
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        until(() -> row(activity, "d.mp4") != null);

        // The new name is given without an extension, and ".mp4" is kept: the bytes of a.mp4 end
        // up in renamed.mp4.
        menu(activity, "a.mp4", R.id.action_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_rename)).setText("renamed");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals("a.mp4".getBytes(), Files.readAllBytes(new File(folder, "renamed.mp4").toPath()));
        assertFalse(new File(folder, "a.mp4").exists());
        until(() -> stored(3, "renamed.mp4") && !stored(3, "a.mp4") && row(activity, "renamed.mp4") != null);
        // a name that another file holds leaves both files and the entry as they were
        menu(activity, "d.mp4", R.id.action_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_rename)).setText("renamed");
        // renamed.mp4 already exists, so this rename must be refused and both files checked
        // unchanged.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals("a.mp4".getBytes(), Files.readAllBytes(new File(folder, "renamed.mp4").toPath()));
        assertArrayEquals("d.mp4".getBytes(), Files.readAllBytes(new File(folder, "d.mp4").toPath()));

        menu(activity, "b.mp4", R.id.action_delete);
        // Confirming the delete removes the file from disk as well as the entry and the row.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(folder, "b.mp4").exists());
        until(() -> !stored(3, "b.mp4") && row(activity, "b.mp4") == null);

        menu(activity, "c.mp4", R.id.move_to_private);
        // Moving to private puts the file under the app's files directory in Downloader and stores
        // the entry with state 6, so it leaves this list.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(folder, "c.mp4").exists());
        assertArrayEquals("c.mp4".getBytes(), Files.readAllBytes(new File(activity.getFilesDir(), "Downloader/c.mp4").toPath()));
        until(() -> stored(6, "c.mp4") && !stored(3, "c.mp4") && row(activity, "c.mp4") == null);

        row(activity, "d.mp4").performClick();
        // Tapping a finished row opens the file with ACTION_VIEW through the app's FileProvider
        // authority.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video.downloader.fast.free.videodownloader.fileprovider", view.getData().getAuthority());

        menu(activity, "d.mp4", R.id.action_download_location);
        // The negative button of the location dialog copies the file's full path to the clipboard.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(folder.getPath() + "/d.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** On a 1080 px wide row the size and the speed or state text each show whole, apart. */
    private static void assertSizeAndStateWhole(View row) {
        // The row is measured and laid out at a fixed 1080 px width with free height, so the
        // TextViews get real layouts to inspect.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        TextView size = row.findViewById(R.id.tv_size);
        TextView speed = row.findViewById(R.id.tv_speed);
        for (TextView view : new TextView[]{size, speed}) {
            // A single line of text whose view width is at least the drawn text width means the
            // text is neither wrapped nor cut.
            assertEquals(view.getText().toString(), 1, view.getLayout().getLineCount());
            assertTrue(view.getText().toString(), view.getWidth() >= view.getPaint().measureText(view.getText().toString()));
        }
        // The two views must not overlap: the size sits either wholly above the speed text or
        // wholly to its left.
        assertTrue(size.getBottom() <= speed.getTop() || size.getRight() <= speed.getLeft());
    }

    /**
     * Opens the row's overflow popup and calls its listener directly with the chosen item, as if
     * that item had been tapped.
     */
    private static void menu(ProgressActivity activity, String name, int item) {
        row(activity, name).findViewById(R.id.iv_action_more).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
    }

    /**
     * True if any entry in the given state has this name. The tests poll it because database
     * writes finish after the UI action returns.
     */
    private boolean stored(int state, String name) {
        List<DownloadEntry> entries = dao.getByState(state).blockingGet();
        for (DownloadEntry entry : entries) {
            if (entry.name.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
