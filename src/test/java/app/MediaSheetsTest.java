/*
 * Robolectric tests drive MainActivity's two download sheets end to end against one MockWebServer
 * that stands in for the video sites, their config and playlist endpoints, and the media files.
 * setUp points the download folder at a temporary directory, installs a path-based dispatcher, and
 * makes that server the JVM's HTTP proxy. Only after that does it build the activity, so every
 * plain-http page address the activity loads reaches the dispatcher. Each test loads a page, opens
 * the sheet with the download button and reads the rows through the shown() and row() helpers.
 * Because resolving and downloading finish off the main thread, the tests poll with Await.until,
 * and tearDown puts the proxy properties back.
 */
package app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.download.DownloadTracker;
import app.download.list.DownloadRowHolder;
import app.download2.DownloadDatabase;
import app.download2.DownloadEntry;
import app.list.DownloadViewHolder;
import app.ui.dialog.DownloadSheetFragment;
import app.ui.dialog.VideoListFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.MainActivity;
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity;
import mn.ikhgur.khotoch.khotoch.activity.TabsWait;
import mn.ikhgur.khotoch.preference.UserPreferences;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import video.downloader.fast.free.videodownloader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download sheet, the formats sheet and the Vimeo and Dailymotion resolvers, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MediaSheetsTest {
    /**
     * Gives each test a fresh download folder, so files written by one test cannot satisfy
     * fileText checks in another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * One server answers every request of the test: pages, config JSON, playlists, HEAD size
     * probes and file bodies.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Config JSON that the /config path returns with LOCAL replaced. A test sets it before opening
     * a page, and when it is null a /config request would throw inside the dispatcher.
     */
    private String vimeoConfig;
    /**
     * Proxy settings as they were before the test, captured when the instance is created so
     * tearDown can restore them.
     */
    private final String[] proxy = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
    private MainActivity activity;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // The download path is a temporary folder on external storage, so both storage permissions
        // are granted before anything writes there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        folder = temp.newFolder("downloads");
        // The preference is set on the download handler's own UserPreferences instance, so
        // downloads started by the activity write into this folder.
        UserPreferences preferences = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        preferences.downloadPath.setValue(preferences, UserPreferences.PROPERTIES[5], folder.getPath());
        // Routes on the path part of the request line. With the server acting as proxy, that part
        // can be a full URL, which is why the checks use endsWith and contains rather than
        // equality.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request line reads "METHOD target HTTP/1.1", so the second space-separated
                // token is the requested target.
                String path = request.getRequestLine().split(" ")[1];
                String local = "http:\\/\\/127.0.0.1:" + server.getPort();
                if (path.contains("/slow/")) {
                    // 300,000 zero bytes sent 4096 at a time every 100 ms take about 7.3 s, so
                    // downloads of /slow/ files are still running while a test pauses and resumes
                    // them.
                    return new MockResponse().setBody(new Buffer().write(new byte[300_000])).throttleBody(4096, 100, TimeUnit.MILLISECONDS);
                } else if (path.endsWith(".mp4")) {
                    // The body is the last path segment including its slash, e.g. "/720.mp4". A
                    // HEAD request gets Content-Length 8 × 100 = 800 without a body, and size()
                    // predicts the same figure.
                    String body = path.substring(path.lastIndexOf('/'));
                    return request.getMethod().equals("HEAD") ? new MockResponse().setHeader("Content-Length", body.length() * 100) : new MockResponse().setBody(body);
                } else if (path.endsWith("vimeo.com/76979871")) {
                    // The page only holds a config_url that points back at this server's /config
                    // path.
                    return new MockResponse().setBody("<script>var c = {\"config_url\":\"" + local + "\\/config\"};</script>");
                } else if (path.endsWith("/config")) {
                    return new MockResponse().setBody(vimeoConfig.replace("LOCAL", local));
                } else if (path.endsWith("/player/metadata/video/x7tgad0")) {
                    // Single quotes are turned into double quotes first, then LOCAL gets the
                    // escaped base, giving valid JSON with one HLS entry under "auto".
                    return new MockResponse().setBody(("{'duration':30,'title':'Dm','posters':{'240':''},'qualities':{'auto':[{'type':'application/x-mpegURL','url':'LOCAL/m.m3u8'}]}}").replace('\'', '"').replace("LOCAL", local));
                } else if (path.endsWith("/m.m3u8")) {
                    // The playlist is plain text, not JSON, so the backslashes are dropped from
                    // the base here.
                    String local2 = local.replace("\\", "");
                    // Two variants whose NAME values, "720" and "380", are the titles the
                    // Dailymotion test expects on its rows.
                    return new MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:RESOLUTION=1280x720,NAME=\"720\",PROGRESSIVE-URI=\"" + local2 + "/d/720.mp4#cell=core\"\n" + local2 + "/720.m3u8\n"
                            + "#EXT-X-STREAM-INF:RESOLUTION=512x384,NAME=\"380\",PROGRESSIVE-URI=\"" + local2 + "/d/380.mp4\"\n" + local2 + "/380.m3u8\n");
                }
                // Every other path, including a /config request made while vimeoConfig is null,
                // gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // The server is started before the proxy port is read, because getPort starts it
        // implicitly on first use.
        server.start();
        // Plain-http page addresses of the video sites reach the local server as their proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Both properties must be set before the activity is built, so that its HTTP clients pick
        // up the proxy.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // setup() runs the activity through create, start and resume, so downloadButton and
        // webView exist when the tests use them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Restored in the same test whose setUp overwrote them, so later test classes in this JVM
        // see the original proxy settings.
        restore("http.proxyHost", proxy[0]);
        restore("http.proxyPort", proxy[1]);
        // The download database is closed so the next test's application starts with a new one.
        server.shutdown();
        ((DownloadDatabase) BrowserApp.appComponent.getDownloadHandler().downloadsRepository).close();
    }

    /**
     * A property that was unset beforehand is cleared, because System.setProperty rejects a null
     * value.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * Returns the first fragment of the type that the activity's fragment manager currently holds,
     * or null when none is shown. This lets tests both find a sheet and assert that it has gone.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Returns null while the row at that position is not yet bound or laid out, which is why
     * callers poll on it through Await.until.
     */
    private RecyclerView.ViewHolder row(Fragment sheet, int position) {
        RecyclerView list = sheet.getView().findViewById(R.id.video_source_list_view);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * A missing or unreadable file reads as "", so polling conditions can compare contents before
     * the download has created the file.
     */
    private String fileText(String name) {
        try {
            return new String(Files.readAllBytes(new File(folder, name).toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * The download button resolves the loaded page on a background thread, so the sheet is awaited
     * rather than read at once.
     */
    private VideoListFragment openPage(String url) throws Exception {
        activity.loadInput(url);
        activity.downloadButton.performClick();
        Await.until(() -> shown(VideoListFragment.class) != null);
        return shown(VideoListFragment.class);
    }

    /**
     * Mirrors the dispatcher's HEAD answer of 100 bytes per character of the name. For example,
     * "/360.mp4" gives 800, formatted the way the rows format sizes.
     */
    private String size(String name) {
        return Formatter.formatFileSize(activity, name.length() * 100L);
    }

    @Test
    public void vimeoPageListsFormatsWithSizesAndDownloadsOne() throws Exception {
        // Two progressive files at 720p and 360p; the duration of 75 s should show as "01:15".
        vimeoConfig = "{\"video\":{\"duration\":75,\"title\":\"Clip\",\"thumbs\":{}},\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"LOCAL\\/v\\/720.mp4\",\"quality\":\"720p\"},{\"url\":\"LOCAL\\/v\\/360.mp4\",\"quality\":\"360p\"}]}}}";
        VideoListFragment sheet = openPage("http://vimeo.com/76979871");
        assertEquals("01:15", ((TextView) sheet.getView().findViewById(R.id.tv_duration)).getText().toString());
        // Sizes come from HEAD probes that finish later than the rows appear, so the wait is for
        // the last row's size to be filled in.
        Await.until(() -> row(sheet, 1) != null && ((DownloadRowHolder) row(sheet, 1)).sizeView.getText().toString().equals(size("/360.mp4")));
        DownloadRowHolder first = (DownloadRowHolder) row(sheet, 0);
        assertEquals("720p", first.titleView.getText().toString());
        assertEquals(size("/720.mp4"), first.sizeView.getText().toString());
        assertEquals("360p", ((DownloadRowHolder) row(sheet, 1)).titleView.getText().toString());

        first.downloadButton.performClick();
        // The saved name is the video title followed by the quality label: "Clip" + "720p" +
        // ".mp4".
        Await.until(() -> fileText("Clip720p.mp4").equals("/720.mp4"));
        assertEquals("/720.mp4", fileText("Clip720p.mp4"));

        // The page again: the resolved video comes from the cache (the config is not asked for
        // again) and its downloaded format is shown as downloaded.
        vimeoConfig = null;
        // With the first sheet dismissed, the button has to open a new sheet for the same page.
        sheet.dismiss();
        activity.downloadButton.performClick();
        // Running the main looper's pending work lets the new sheet attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VideoListFragment again = shown(VideoListFragment.class);
        Await.until(() -> row(again, 1) != null);
        // The row of the format already downloaded hides its download button, while the other
        // format keeps it.
        assertEquals(View.GONE, ((DownloadRowHolder) row(again, 0)).downloadButton.getVisibility());
        assertEquals(View.VISIBLE, ((DownloadRowHolder) row(again, 1)).downloadButton.getVisibility());
    }

    /**
     * Looks up a download's time field by file name. That value is what DownloadTracker.getTask is
     * keyed by in the test below, and get() throws if no entry has that name.
     */
    private static long time(String name) {
        return BrowserApp.appComponent.getDownloadHandler().downloadsRepository.getAll().blockingGet().stream()
                .filter(e -> e.name.equals(name)).findFirst().get().time;
    }

    @Test
    public void twoFormatsOfOnePagePauseAndResumeFromTheirOwnRows() throws Exception {
        // Both formats point at /slow/ paths, so each download is still in progress when its row
        // is tapped in ProgressActivity.
        vimeoConfig = "{\"video\":{\"duration\":75,\"title\":\"Clip\",\"thumbs\":{}},\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"LOCAL\\/slow\\/720.mp4\",\"quality\":\"720p\"},{\"url\":\"LOCAL\\/slow\\/360.mp4\",\"quality\":\"360p\"}]}}}";
        VideoListFragment sheet = openPage("http://vimeo.com/76979871");
        Await.until(() -> row(sheet, 1) != null);
        ((DownloadRowHolder) row(sheet, 0)).downloadButton.performClick();
        ((DownloadRowHolder) row(sheet, 1)).downloadButton.performClick();
        // ProgressActivity lists the running downloads, and each row's iv_download button toggles
        // pause and resume for its own task.
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // The rows are matched by file name, so the test waits until both downloads have been
        // registered and listed.
        Await.until(() -> TabsWait.row(progress, "Clip720p.mp4") != null && TabsWait.row(progress, "Clip360p.mp4") != null);
        long first = time("Clip720p.mp4");
        long second = time("Clip360p.mp4");

        // Pausing the 720p row removes only its own task, and the 360p task keeps running.
        TabsWait.row(progress, "Clip720p.mp4").findViewById(R.id.iv_download).performClick();
        assertNull(DownloadTracker.INSTANCE.getTask(first));
        assertNotNull(DownloadTracker.INSTANCE.getTask(second));
        TabsWait.row(progress, "Clip720p.mp4").findViewById(R.id.iv_download).performClick();
        assertNotNull(DownloadTracker.INSTANCE.getTask(first));
        // Pausing the 360p row leaves the resumed 720p task in place, showing that each row acts
        // on its own download.
        TabsWait.row(progress, "Clip360p.mp4").findViewById(R.id.iv_download).performClick();
        assertNull(DownloadTracker.INSTANCE.getTask(second));
        assertNotNull(DownloadTracker.INSTANCE.getTask(first));
        // The one task still running is cancelled, so it does not keep writing after the test
        // ends.
        DownloadTracker.INSTANCE.getTask(first).cancel();
    }

    @Test
    public void dailymotionPageListsItsStreams() throws Exception {
        // This page needs no vimeoConfig: it resolves through the metadata path and then the m3u8
        // playlist.
        VideoListFragment sheet = openPage("http://www.dailymotion.com/video/x7tgad0");
        Await.until(() -> row(sheet, 1) != null);
        // The sheet's title comes from the metadata JSON's title field.
        assertEquals("Dm", ((TextView) sheet.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("720", ((DownloadRowHolder) row(sheet, 0)).titleView.getText().toString());
        assertEquals("380", ((DownloadRowHolder) row(sheet, 1)).titleView.getText().toString());
    }

    @Test
    public void configMessageIsReported() throws Exception {
        // A config holding only a message has no files to list.
        vimeoConfig = "{\"message\":\"Sorry, this video does not exist.\"}";
        activity.loadInput("http://vimeo.com/76979871");
        activity.downloadButton.performClick();
        // The message from the config is shown word for word as a toast.
        Await.until(() -> ShadowToast.showedToast("Sorry, this video does not exist."));
        assertTrue(ShadowToast.showedToast("Sorry, this video does not exist."));
        // No sheet opens, and the client's loading flag is cleared, so a later tap can start a new
        // resolve.
        assertEquals(null, shown(VideoListFragment.class));
        assertFalse(activity.vimeoClient.loading);
    }

    /** The page offers a file through the WebView's download listener. */
    private void offer(String name) {
        // The arguments are the file URL, an empty user agent, no content disposition, the
        // video/mp4 MIME type and a content length of 0. Idling the main looper then lets the
        // sheet appear.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(server.url("/" + name).toString(), "", null, "video/mp4", 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filesOfferedByOnePageShareOneSheetWhereTheMarkedOnesDownload() throws Exception {
        // Both offers come while the same page is loaded, which is what makes them land in one
        // sheet.
        activity.loadInput("http://example.com/page");
        offer("my.clip.mp4");
        offer("b.mp4");
        // The second offer adds a row to the open sheet instead of opening another fragment.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        DownloadSheetFragment sheet = shown(DownloadSheetFragment.class);
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.rl_dialog_header).getVisibility());
        // Waiting on the second row's size also makes sure both rows are bound before they are
        // read.
        Await.until(() -> ((DownloadViewHolder) row(sheet, 1)).size.getText().toString().equals(size("/b.mp4")));

        // A tap on the row marks it and a second one unmarks it: nothing is marked.
        DownloadViewHolder first = (DownloadViewHolder) row(sheet, 0);
        // Tapping anywhere on the row toggles its checkbox.
        first.itemView.performClick();
        assertTrue(first.checkbox.isChecked());
        first.itemView.performClick();
        // With nothing marked, the download button shows the please_select_one toast and closes
        // the sheet.
        sheet.getView().findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_select_one), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shown(DownloadSheetFragment.class));

        // The same file offered again: the page's sheet shows both files once more.
        offer("b.mp4");
        DownloadSheetFragment again = shown(DownloadSheetFragment.class);
        assertEquals(2, ((RecyclerView) again.getView().findViewById(R.id.video_source_list_view)).getAdapter().getItemCount());
        ((DownloadViewHolder) row(again, 0)).actionEdit.performClick();
        // The edit action opens a rename dialog that is prefilled with the name minus its last
        // extension, so "my.clip.mp4" becomes "my.clip".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_rename);
        assertEquals("my.clip", name.getText().toString());
        name.setText("renamed");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row keeps the original extension after a rename: "renamed" becomes "renamed.mp4".
        assertEquals("renamed.mp4", ((DownloadViewHolder) row(again, 0)).filename.getText().toString());

        // Select all marks both rows, so one press downloads both files.
        again.getView().findViewById(R.id.btn_select_all).performClick();
        again.getView().findViewById(R.id.btn_download).performClick();
        // Each file's content is its own path, so the check proves that the renamed row fetched
        // /my.clip.mp4 and saved it under the new name.
        Await.until(() -> fileText("renamed.mp4").equals("/my.clip.mp4") && fileText("b.mp4").equals("/b.mp4"));
        assertEquals("/my.clip.mp4", fileText("renamed.mp4"));
        assertEquals("/b.mp4", fileText("b.mp4"));
    }
}
