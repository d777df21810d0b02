/*
 * Robolectric tests for the general settings fragment hosted in SettingsAdActivity. Each test taps
 * list rows by preference key, answers the dialogs they open, and checks both the stored value and
 * the row's summary. The helpers idle the main looper after every click so that posted work has
 * run before a check. The download row is followed into FolderSelectActivity and
 * ChooseStorageActivity, whose results are handed back through receiveResult. One test swaps in a
 * context shadow that reports two storage volumes.
 */
package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebViewDatabase;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.khotoch.activity.ChooseStorageActivity;
import mn.ikhgur.khotoch.khotoch.activity.FolderSelectActivity;
import mn.ikhgur.khotoch.khotoch.activity.SettingsAdActivity;
import mn.ikhgur.khotoch.preference.UserPreferences;
import video.downloader.fast.free.videodownloader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as SettingsAdActivity shows it: its rows, their dialogs and the folder picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The controller is kept so a test can recreate the activity, and preferences is the
     * UserPreferences object held by the app component's download handler.
     */
    private ActivityController<SettingsAdActivity> controller;
    private GeneralSettingsFragment fragment;
    private UserPreferences preferences;

    @Before
    public void setUp() {
        preferences = BrowserApp.appComponent.getDownloadHandler().userPreferences;
        controller = Robolectric.buildActivity(SettingsAdActivity.class).setup();
        // The fragment is found by its container id through the platform getFragmentManager(), not
        // a support fragment manager.
        fragment = (GeneralSettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the row of key in the screen's list, as a finger would. */
    private void tapRow(String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by identity against the fragment's Preference for key, so a key with no
        // row taps nothing, and the loop does not stop at the first match.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, then item of the choice dialog it opens; returns the row's summary. */
    private String choose(String key, int item) {
        tapRow(key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the ListView that a single-choice builder sets, as the AlertDialog
        // stub's create() does; clicking position item sends that index to the choice listener.
        ListView choices = (ListView) shadowOf(dialog).getView();
        choices.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must close itself after a pick, and the summary is read only afterwards, so
        // it shows the listener's update.
        assertFalse(dialog.isShowing());
        return fragment.findPreference(key).getSummary().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachListRowStoresItsChoiceAndShowsIt() {
        // Indices are positions in each row's choice list; each pick is checked twice, by the
        // summary that choose returns and by the value now held in preferences or in the search
        // engine provider.
        assertEquals("Blank page", choose("home", 1));
        assertEquals("about:blank", preferences.getHomePage());
        assertEquals("Powered by DuckDuckGo", choose("search", 1));
        assertEquals("https://duckduckgo.com/?q=", BrowserApp.appComponent.getSearchEngineProvider().getSearchEngine().queryUrl);
        assertEquals("Off", choose("suggestions_choice", 0));
        assertEquals(0, preferences.getSearchSuggestionChoice());
        assertEquals("Deutsch", choose("language", 2));
        assertEquals(1, preferences.getUserAgentIndex());
        assertEquals("Orbot (Tor)", choose("proxy", 1));
        assertEquals(1, preferences.getProxyType());

        // The manual proxy asks for host:port before it is stored.
        choose("proxy", 2);
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(address).getView().findViewById(R.id.dialog_edit_text)).setText("127.0.0.1:3128");
        press(address, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, preferences.getProxyType());
        assertEquals("127.0.0.1", preferences.getProxyHost());
        assertEquals(3128, preferences.getProxyPort());
        assertEquals("127.0.0.1:3128", fragment.findPreference("proxy").getSummary().toString());
    }

    @Test
    public void eachSwitchStoresItsValue() {
        // Each tap flips one switch from its default: ads and images must end up off, and the
        // other three must end up on, as the checks below expect.
        tapRow("cb_ads");
        tapRow("cb_images");
        tapRow("download_only_wifi");
        tapRow("cb_colormode");
        tapRow("password");
        // adsEnabled is read through its delegate's getValue, with PROPERTIES[1] as the property
        // argument.
        assertFalse((Boolean) preferences.adsEnabled.getValue(preferences, UserPreferences.PROPERTIES[1]));
        assertFalse(preferences.isImagesEnabled());
        assertTrue(preferences.isAskBeforeDownload());
        assertTrue(preferences.isColorModeEnabled());
        assertTrue(preferences.isPasswordEnabled());
    }

    @Test
    public void clearHistoryAndCookiesAskFirstThenClear() {
        // A cookie is set first, so the test can see that Cancel keeps it and OK removes it.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        tapRow("clear_cookies");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear all cookies? You will be signed out of websites.", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("session=1", CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        tapRow("clear_cookies");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));

        tapRow("clear_history");
        // The WebViewDatabase shadow records whether clearFormData ran; it must still be false
        // until the history dialog's positive button is pressed.
        ShadowWebViewDatabase database = Shadow.extract(WebViewDatabase.getInstance(controller.get()));
        assertFalse(database.wasClearFormDataCalled());
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(database.wasClearFormDataCalled());
    }

    @Test
    public void downloadRowStoresTheFolderPickedInTheFolderPicker() {
        // A folder in the stored (default) download folder, where the picker opens.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/Mine");
        // mkdirs returns false when the folder already exists, so this also checks that the folder
        // starts out absent.
        assertTrue(folder.mkdirs());
        tapRow("download");
        ShadowActivity settings = shadowOf(controller.get());
        // The row starts the picker for a result; this Intent is reused to build the picker, so
        // the picker receives the same extras.
        Intent request = settings.getNextStartedActivityForResult().intent;
        assertEquals(FolderSelectActivity.class.getName(), request.getComponent().getClassName());

        FolderSelectActivity picker = Robolectric.buildActivity(FolderSelectActivity.class, request).setup().get();
        assertEquals("Mine", picker.mFolder.get(0).name);
        ((RecyclerView) picker.findViewById(R.id.rv_folder)).findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.btn_ok).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Robolectric does not pass the picker's result back on its own, so it is delivered by
        // hand. The stored location is the folder's path plus a trailing slash.
        settings.receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String stored = folder.getPath() + "/";
        assertEquals(stored, BrowserApp.appComponent.getDownloadHandler().userPreferences.getDownloadLocation());
        assertEquals(stored, fragment.findPreference("download").getSummary().toString());
    }

    // Fault: each volume's line showed its used space as the free space.
    /** A device with a second storage volume, a card beside the phone's own. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowTwoVolumes extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The first entry keeps the normal external files dir, and the second is a new
            // external dir named card, so the screen sees two volumes.
            return new File[]{getExternalFilesDir(type), ShadowEnvironment.addExternalDir("card")};
        }
    }

    @Test
    @Config(shadows = ShadowTwoVolumes.class)
    public void secondVolumeOpensTheStorageChooserWhosePhoneRowReturnsThePickedFolder() {
        File[] volumes = controller.get().getExternalFilesDirs(null);
        // With ShadowStatFs's 4096-byte blocks, 100 available blocks are 409,600 bytes, shown as
        // 400 kB, and 1000 blocks are 4,096,000 bytes, shown as 3.9 MB, so the free figure comes
        // from the available count and not the 150 free blocks.
        ShadowStatFs.registerStats(volumes[0], 1000, 150, 100);
        tapRow("download");
        ShadowActivity settings = shadowOf(controller.get());
        Intent request = settings.getNextStartedActivityForResult().intent;
        assertEquals(ChooseStorageActivity.class.getName(), request.getComponent().getClassName());

        ChooseStorageActivity chooser = Robolectric.buildActivity(ChooseStorageActivity.class, request).setup().get();
        assertEquals("400 kB free of 3.9 MB", ((TextView) chooser.findViewById(R.id.tv_phone_space)).getText().toString());
        // Tapping the phone row starts the folder picker for a result; once a path is fed back,
        // the chooser must finish with that same Intent as its result.
        chooser.findViewById(R.id.rl_phone).performClick();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(FolderSelectActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putExtra("download_path", volumes[1].getPath());
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(chooser.isFinishing());
        assertEquals(picked, shadowOf(chooser).getResultIntent());
    }

    // Fault: the screens applied index 12 (Portugues(Brasil)) as Portugal's locale and 11 as Brazil's.
    @Test
    public void chosenLanguageIsTheLocaleTheNextScreenApplies() {
        // Item 13 must be Portugues(Brasil), and a SettingsAdActivity built afterwards must have
        // pt-BR as its first configuration locale.
        assertEquals("Portugues(Brasil)", choose("language", 13));
        SettingsAdActivity next = Robolectric.buildActivity(SettingsAdActivity.class).setup().get();
        assertEquals("pt-BR", next.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }

    // Fault: the check looked in android.R.id.content, so every re-creation stacked another list.
    @Test
    public void recreatedScreenHoldsOneSettingsList() {
        // recreate() rebuilds the activity from saved state, which brings back the fragment that
        // was already added, so exactly one fragment must remain.
        controller.recreate();
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());
    }
}
