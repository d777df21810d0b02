/*
 * Robolectric tests for PrivateVideosActivity: its keypad lock, the email-based PIN recovery, and
 * the private list. The private list holds files that live under the app's files directory in a
 * "Downloader" folder and are stored with entry state 6. The tests share the download handler's
 * preferences and DAO, seed private entries and a PIN with the helpers, then drive the keypad, the
 * email field and the popup menu the way a user would. PIN recovery posts to a URL read from the
 * "settings" shared preferences, so each recovery test points it at a local server before it
 * launches the activity.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import static mn.ikhgur.khotoch.khotoch.activity.TabsWait.press;
import static mn.ikhgur.khotoch.khotoch.activity.TabsWait.row;
import static app.Await.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.file.Files;

import app.download2.DownloadDao;
import app.download2.DownloadEntry;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.preference.UserPreferences;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import pinserver.PinRecoveryServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import video.downloader.fast.free.videodownloader.R;

@RunWith(RobolectricTestRunner.class)
public class PrivateVideosActivityTest {
    /**
     * The key view ids in digit order, so KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private UserPreferences prefs;
    private DownloadDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both objects belong to the same download handler that the activity uses, so values
        // written here are the ones it reads.
        prefs = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        dao = BrowserApp.appComponent.getDownloadHandler().downloadsRepository;
    }

    /**
     * The file's content is its own name, so a later byte comparison shows which file arrived
     * where. parentUrl ends with "/", matching the path the unlock test expects, and blockingGet
     * waits until the insert is done.
     */
    private File storePrivate(String name) throws Exception {
        File dir = new File(app.getFilesDir(), "Downloader");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        DownloadEntry entry = new DownloadEntry(name, "http://127.0.0.1/" + name, "http://127.0.0.1/", 1, 5L);
        entry.state = 6;
        entry.parentUrl = dir.getPath() + "/";
        dao.insertIfAbsent(entry).blockingGet();
        return file;
    }

    /**
     * Writes the PIN "1234" and the recovery email straight into the preferences, so the activity
     * starts in the unlock state and not the setup state.
     */
    private void storePinAndEmail() {
        prefs.pinDelegate.setValue(prefs, UserPreferences.delegatedProperties[50], "1234");
        prefs.emailDelegate.setValue(prefs, UserPreferences.delegatedProperties[51], "me@example.com");
    }

    private static PrivateVideosActivity launch() {
        return Robolectric.buildActivity(PrivateVideosActivity.class).setup().get();
    }

    /**
     * Each character becomes an index through digit - '0', e.g. '5' → KEYS[5], so only the
     * characters 0 to 9 are accepted.
     */
    private static void pin(PrivateVideosActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /**
     * The text is set before done is pressed, because done reads the field when it is clicked.
     */
    private static void email(PrivateVideosActivity activity, String email) {
        ((TextView) activity.findViewById(R.id.email_text)).setText(email);
        activity.findViewById(R.id.btn_done).performClick();
    }

    /** Three wrong PINs, then the forgot link. */
    private static void openForgot(PrivateVideosActivity activity) {
        // The link is still hidden after the first eight digits and appears only with the next
        // four.
        pin(activity, "00000000");
        View forgot = activity.findViewById(R.id.pin_forgot);
        assertTrue(forgot.getVisibility() != View.VISIBLE);
        pin(activity, "0000");
        // The wrong-PIN toast confirms the last entry was checked and rejected.
        assertEquals(app().getString(R.string.pin_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void setPinAndEmailOpensTheStoredListAndTheSamePinOpensItLater() throws Exception {
        storePrivate("secret.mp4");
        PrivateVideosActivity activity = launch();
        // on a 1080 px wide screen the twelve places of the keypad stand in three equal columns
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int width = activity.findViewById(R.id.key_1).getWidth();
        // Three equal columns on 1080 px give about 360 px each, so any width above 300 shows that
        // the keys are not wrapping their content.
        assertTrue(width > 300);
        for (int key : new int[]{R.id.key_0, R.id.key_2, R.id.key_3, R.id.key_5, R.id.key_9, R.id.key_back}) {
            // A tolerance of one pixel allows for rounding when 1080 is split between the columns.
            assertEquals(width, activity.findViewById(key).getWidth(), 1);
        }
        // With no stored PIN, the first four digits set it and the email step follows.
        pin(activity, "2580");
        email(activity, "me@example.com");
        assertEquals("2580", prefs.getPin());
        assertEquals("me@example.com", prefs.emailDelegate.getValue(prefs, UserPreferences.delegatedProperties[51]));
        until(() -> row(activity, "secret.mp4") != null);

        // A fresh launch now asks for the stored PIN, and the same digits open the list.
        PrivateVideosActivity again = launch();
        pin(again, "2580");
        until(() -> row(again, "secret.mp4") != null);
    }

    @Test
    public void forgotPinChecksTheEmailThenTheServerMailsThePin() throws Exception {
        storePinAndEmail();
        File mails = temp.newFolder("mails");
        // Port 0 lets the server bind any free port, and getPort reports the one it got. Each
        // recovery mail is written as a file into the mails folder.
        PinRecoveryServer server = new PinRecoveryServer(0, mails);
        server.start();
        try {
            // commit() writes synchronously, so the URL is in place before the activity reads it.
            app.getSharedPreferences("settings", 0).edit().putString("pinRecoveryUrl",
                    "http://127.0.0.1:" + server.getPort() + PinRecoveryServer.PATH).commit();
            PrivateVideosActivity activity = launch();
            openForgot(activity);

            // An address that differs from the stored one is rejected on the field itself, and no
            // request is made.
            email(activity, "other@example.com");
            TextInputLayout layout = activity.findViewById(R.id.email_layout);
            assertEquals(activity.getString(R.string.email_error), String.valueOf(layout.getError()));

            email(activity, "me@example.com");
            // ProgressDialog is a subclass of AlertDialog, so it is excluded here. The wait ends
            // only when the result dialog, not the in-progress one, is showing and one mail has
            // been written.
            until(() -> mails.list().length == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
            String mail = new String(Files.readAllBytes(mails.listFiles()[0].toPath()));
            assertTrue(mail, mail.contains("To: me@example.com") && mail.contains("1234"));
            // Confirming the result dialog closes the activity.
            press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            server.stop();
        }
    }

    @Test
    public void forgotPinReportsABadAnswer() throws Exception {
        storePinAndEmail();
        MockWebServer server = new MockWebServer();
        // A single queued 500 answer. Any further request would get no queued response, and the
        // request count checks that there was none.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            app.getSharedPreferences("settings", 0).edit().putString("pinRecoveryUrl",
                    server.url("/downloaderForgotPin").toString()).commit();
            PrivateVideosActivity activity = launch();
            openForgot(activity);
            email(activity, "me@example.com");
            // A non-success answer ends in the generic failed toast.
            until(() -> activity.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void rowPlaysInThePlayerAndUnlockMovesTheFileBack() throws Exception {
        storePinAndEmail();
        File folder = temp.newFolder("dl");
        // The download folder is set before the file is stored, so the unlock has a known
        // destination to move it into.
        prefs.downloadPath.setValue(prefs, UserPreferences.PROPERTIES[5], folder.getPath());
        File file = storePrivate("secret.mp4");
        PrivateVideosActivity activity = launch();
        pin(activity, "1234");
        until(() -> row(activity, "secret.mp4") != null);

        // Tapping a private row starts PlayerActivity, which the test then builds from that exact
        // intent.
        row(activity, "secret.mp4").performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player is given the private file's own path and starts playing right away.
        assertEquals(file.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        row(activity, "secret.mp4").findViewById(R.id.iv_action_more).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The popup's listener is invoked directly with the unlock menu item, as a tap on that
        // item would invoke it.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_unlock));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Unlock moves the file: it no longer exists in the private folder, and its bytes now sit
        // in the download folder.
        assertFalse(file.exists());
        assertArrayEquals("secret.mp4".getBytes(), Files.readAllBytes(new File(folder, "secret.mp4").toPath()));
        // The entry leaves the private list and comes back in state 3, and its parentUrl now names
        // the download folder with a trailing slash.
        until(() -> row(activity, "secret.mp4") == null && dao.getByState(3).blockingGet().size() == 1);
        assertEquals(folder.getPath() + "/", dao.getByState(3).blockingGet().get(0).parentUrl);
    }
}
