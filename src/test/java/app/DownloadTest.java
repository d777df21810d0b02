/*
 * Drives the WebViewClient's download handling end to end against a local MockWebServer, with a
 * temporary folder as the download path. A URL taken as a download makes shouldOverrideUrlLoading
 * return true; the tests then wait, via Await, for the stored entry, the file and the broadcasts.
 * Other tests cover page links left to the WebView, toasts for unwritable folders and non-http
 * schemes, a playback URL handled only once, and cancellation mid-transfer. setUp must grant
 * storage permissions and set the folder before MainActivity is built; tearDown stops the server
 * and closes the download database.
 */
package app;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.download.DownloadTracker;
import app.download2.DownloadDatabase;
import app.download2.DownloadEntry;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.MainActivity;
import mn.ikhgur.khotoch.preference.UserPreferences;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private WebViewClient client;
    private File folder;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so downloads pass the permission check in
        // startDownloadWithPermission-style paths without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        folder = temp.newFolder("downloads");
        setFolder(folder.getPath());
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests call the client's shouldOverrideUrlLoading directly instead of loading pages in
        // the WebView.
        client = shadowOf(activity.webView).getWebViewClient();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ((DownloadDatabase) BrowserApp.appComponent.getDownloadHandler().downloadsRepository).close();
    }

    private static void setFolder(String path) {
        UserPreferences preferences = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        preferences.downloadPath.setValue(preferences, UserPreferences.PROPERTIES[5], path);
    }

    private static DownloadEntry stored(String url) {
        // blockingGet waits for the repository query; the first entry whose downloadUrl matches is
        // returned, or null when there is none.
        List<DownloadEntry> all = BrowserApp.appComponent.getDownloadHandler().downloadsRepository.getAll().blockingGet();
        return all.stream().filter(e -> e.downloadUrl.equals(url)).findFirst().orElse(null);
    }

    /**
     * A broadcast without a "state" extra reads as 0, and only broadcasts that also carry
     * reload=true count.
     */
    private static boolean broadcastWithState(int state) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getIntExtra("state", 0) == state && i.getBooleanExtra("reload", false));
    }

    @Test
    public void mediaLinkIsDownloadedIntoFolderAndStoredFinished() throws Exception {
        // 50 000 bytes of value 7 let the byte-for-byte compare below prove the whole body was
        // written.
        byte[] bytes = new byte[50_000];
        Arrays.fill(bytes, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        String url = server.url("/clip.mp4").toString();

        // true means the client claimed the URL as a download; the file is expected under the last
        // path segment, clip.mp4.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
        File file = new File(folder, "clip.mp4");
        // The test treats state 3 as finished; the wait runs the main looper between checks, up to
        // about 15 s.
        Await.until(() -> stored(url) != null && stored(url).state == 3);

        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // The stored parent folder carries a trailing slash: folder.getPath() + "/".
        assertEquals(folder.getPath() + "/", stored(url).parentUrl);
        assertTrue(broadcastWithState(3));
        // Once finished, no task is left in DownloadTracker under the entry's time.
        assertTrue(DownloadTracker.INSTANCE.getTask(stored(url).time) == null);
    }

    @Test
    public void linkToAnotherPageIsLoadedNotDownloaded() {
        // A path with no file extension returns false so the WebView loads it itself, and no
        // request reaches the server.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, server.url("/500000001").toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void unwritableFolderAndNonHttpUrlAreRefused() throws Exception {
        // a plain file, and a folder that takes no new file, even from root
        for (String unwritable : new String[]{temp.newFile("plain-file").getPath(), "/proc"}) {
            // Cleared each pass so the toast checked below comes from this pass's attempt.
            ShadowToast.reset();
            setFolder(unwritable);
            client.shouldOverrideUrlLoading(activity.webView, server.url("/a.mp4").toString());
            assertEquals(activity.getString(video.downloader.fast.free.videodownloader.R.string.problem_location_download), ShadowToast.getTextOfLatestToast());
        }

        setFolder(folder.getPath());
        // An ftp URL is refused with a toast naming the scheme, and leaves no request and no
        // stored entry.
        client.shouldOverrideUrlLoading(activity.webView, "ftp://127.0.0.1/b.mp4");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ftp"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        assertEquals(null, stored("ftp://127.0.0.1/b.mp4"));
    }

    @Test
    public void playbackUrlIsHandledOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("abc"));
        // The path carries googlevideo.com/videoplayback with title and mime in the query; the
        // test expects the file clip.mp4 from them.
        String url = server.url("/videoplayback").toString().replace("/videoplayback", "/googlevideo.com/videoplayback?title=clip&mime=video/mp4");
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
        // The same URL a second time returns false, and the server sees only one request.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, url));
        Await.until(() -> new File(folder, "clip.mp4").length() == 3);
        assertEquals("abc", new String(Files.readAllBytes(new File(folder, "clip.mp4").toPath())));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cancelledTaskStopsAndClearsItsNotification() throws Exception {
        byte[] bytes = new byte[200_000];
        // Throttling to 1024 bytes per 50 ms makes 200 000 bytes take about 195 × 50 ms ≈ 9.8 s,
        // leaving time to cancel mid-transfer.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)).throttleBody(1024, 50, java.util.concurrent.TimeUnit.MILLISECONDS));
        String url = server.url("/slow.mp4").toString();
        client.shouldOverrideUrlLoading(activity.webView, url);
        // Waits until bytes have reached the file, so the task is known to be running before it is
        // cancelled.
        Await.until(() -> stored(url) != null && new File(folder, "slow.mp4").length() > 0);
        DownloadEntry entry = stored(url);
        DownloadTracker.INSTANCE.getTask(entry.time).cancel();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling is expected to remove the download's notification.
        Await.until(() -> shadowOf(manager).size() == 0);

        assertEquals(0, shadowOf(manager).size());
        // The partial file is left shorter than the body, the entry stays in state 1 and no state
        // 3 broadcast is sent.
        assertTrue(new File(folder, "slow.mp4").length() < bytes.length);
        assertEquals(1, stored(url).state);
        assertFalse(broadcastWithState(3));
    }
}
