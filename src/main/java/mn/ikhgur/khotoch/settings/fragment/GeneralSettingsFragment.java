/*
 * Builds the general settings screen and saves what the user changes there. In onCreate, injection
 * first fills the public fields. Then each preference key gets one of three kinds of entry: an
 * action handler, a list entry whose summary comes from stored values, or a boolean or switch
 * entry backed by a SettingChangeListener. Each list entry's lambda receives a SummaryUpdater, and
 * the picker dialog uses it to rewrite the summary after a choice. The download location is picked
 * in a separate activity under request code 101. Its updater waits in a field until
 * onActivityResult saves the returned path and refreshes the summary.
 */
package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.Objects;
import java.util.TimeZone;

import app.async.AppUtils;
import mn.ikhgur.khotoch.data.settings.AppSettings;
import app.ui.dialog.DialogButton;
import app.ui.dialog.DialogHelper;
import mn.ikhgur.khotoch.khotoch.activity.ChooseStorageActivity;
import mn.ikhgur.khotoch.khotoch.activity.FolderSelectActivity;
import mn.ikhgur.khotoch.khotoch.activity.HowToActivity;
import mn.ikhgur.khotoch.khotoch.activity.PolicyActivity;
import app.download.LocaleUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;
import mn.ikhgur.khotoch.search.SearchEngineProvider;
import mn.ikhgur.khotoch.search.SearchEngineType;
import mn.ikhgur.khotoch.search.engine.CustomSearchEngine;
import mn.ikhgur.khotoch.search.engine.SearchEngine;
import app.download.FileUtils;

import unnamed.ClearCookiesCallbacks;
import unnamed.ClearHistoryCallbacks;

import io.reactivex.Scheduler;

import video.downloader.fast.free.videodownloader.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import x.n.c.g;

public final class GeneralSettingsFragment extends BaseSettingsFragment {

    /**
     * Filled by inject in onCreate. SettingChangeListener reads it through getUserPreferences, so
     * toggles only work after injection.
     */
    public UserPreferences userPreferences;
    public AppSettings appSettings;
    public SearchEngineProvider searchEngineProvider;
    public Scheduler databaseScheduler;
    public Scheduler uiScheduler;
    /**
     * Set only by showDownloadLocationDialog and read in onActivityResult. If no download picker
     * was opened by this instance it stays null, and the summary refresh is skipped.
     */
    public SummaryUpdater summaryUpdater;
    /**
     * Labels from proxy_choices_array, indexed by the stored proxy type when the proxy summary is
     * built.
     */
    public String[] proxyChoices;

    public GeneralSettingsFragment() {
    }

    @Override
    public void onPreferencesCreated() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything below, because every read of an injected field is null-checked
        // and ends in a throw when the field is empty.
        AppUtils.getAppFromFragment(this).inject(this);
        String[] stringArray = getResources().getStringArray(R.array.proxy_choices_array);
        g.b(stringArray, "resources.getStringArray…rray.proxy_choices_array)");
        this.proxyChoices = stringArray;
        // Each action entry links a preference key to a handler. The lambdas return Unit because
        // the callback is a Kotlin function type.
        addActionPreference$default(this, "clear_cache", false, null, () -> {
            clearCache();
            return Unit.INSTANCE;
        }, 6, null);
        addActionPreference$default(this, "clear_history", false, null, () -> {
            clearHistoryDialog();
            return Unit.INSTANCE;
        }, 6, null);
        addActionPreference$default(this, "clear_cookies", false, null, () -> {
            clearCookiesDialog();
            return Unit.INSTANCE;
        }, 6, null);
        addActionPreference$default(this, "feedback", false, null, () -> {
            feedBack();
            return Unit.INSTANCE;
        }, 6, null);
        addActionPreference$default(this, "how_to", false, null, () -> {
            gotoHowTo();
            return Unit.INSTANCE;
        }, 6, null);
        addActionPreference$default(this, "privacy_policy", false, null, () -> {
            gotoPrivacy();
            return Unit.INSTANCE;
        }, 6, null);
        UserPreferences userPreferences2 = this.userPreferences;
        if (userPreferences2 == null) {
            g.f("userPreferences");
            throw null;
        }
        // Proxy summary: types 0 and 1 use the label at the same index, and type 2 shows host and
        // port. For example, host "proxy.local" with port 8080 gives "proxy.local:8080". Any other
        // type falls back to label 0.
        int proxyType = userPreferences2.getProxyType();
        String str;
        if (proxyType == 0 || proxyType == 1) {
            String[] strArr = this.proxyChoices;
            if (strArr == null) {
                g.f("proxyChoices");
                throw null;
            }
            str = strArr[proxyType];
        } else if (proxyType != 2) {
            String[] strArr2 = this.proxyChoices;
            if (strArr2 == null) {
                g.f("proxyChoices");
                throw null;
            }
            str = strArr2[0];
        } else {
            StringBuilder sb = new StringBuilder();
            UserPreferences userPreferences3 = this.userPreferences;
            if (userPreferences3 == null) {
                g.f("userPreferences");
                throw null;
            }
            sb.append(userPreferences3.getProxyHost());
            sb.append(':');
            UserPreferences userPreferences4 = this.userPreferences;
            if (userPreferences4 == null) {
                g.f("userPreferences");
                throw null;
            }
            sb.append(userPreferences4.getProxyPort());
            str = sb.toString();
        }
        // The updater handed to this lambda goes on to the proxy dialog, which uses it to replace
        // this summary after a pick.
        addListPreference$default(this, "proxy", false, str, updater -> {
            showProxyPicker(updater);
            return Unit.INSTANCE;
        }, 2, null);
        UserPreferences userPreferences5 = this.userPreferences;
        if (userPreferences5 == null) {
            g.f("userPreferences");
            throw null;
        }
        // The summary starts as the raw stored path. onActivityResult replaces it once a new
        // folder comes back.
        addListPreference$default(this, "download", false, userPreferences5.getDownloadPath(), updater -> {
            showDownloadLocationDialog(updater);
            return Unit.INSTANCE;
        }, 2, null);
        UserPreferences userPreferences6 = this.userPreferences;
        if (userPreferences6 == null) {
            g.f("userPreferences");
            throw null;
        }
        // The password toggle uses listener index 4, which writes passwordEnabled.
        addBooleanPreference$default(this, "password", userPreferences6.isPasswordEnabled(), false, null, new SettingChangeListener(4, this), 12, null);
        UserPreferences userPreferences7 = this.userPreferences;
        if (userPreferences7 == null) {
            g.f("userPreferences");
            throw null;
        }
        String homePage = userPreferences7.getHomePage();
        // Built-in home pages are shown by their readable titles.
        int hashCode = homePage.hashCode();
        if (hashCode != -1145275824) {
            if (hashCode != 322841383) {
                if (hashCode == 1396069548 && homePage.equals("about:home")) {
                    homePage = getResources().getString(R.string.action_homepage);
                    g.b(homePage, "resources.getString(R.string.action_homepage)");
                }
            } else if (homePage.equals("about:blank")) {
                homePage = getResources().getString(R.string.action_blank);
                g.b(homePage, "resources.getString(R.string.action_blank)");
            }
        } else if (homePage.equals("about:bookmarks")) {
            homePage = getResources().getString(R.string.action_bookmarks);
            g.b(homePage, "resources.getString(R.string.action_bookmarks)");
        }
        addListPreference$default(this, "home", false, homePage, updater -> {
            showHomePageDialog(updater);
            return Unit.INSTANCE;
        }, 2, null);
        SearchEngineProvider searchEngineProvider2 = this.searchEngineProvider;
        if (searchEngineProvider2 == null) {
            g.f("searchEngineProvider");
            throw null;
        }
        // The summary is the engine's own title for a custom engine and a string resource for the
        // others; see getSearchEngineName.
        addListPreference$default(this, "search", false, getSearchEngineName(this, searchEngineProvider2.getSearchEngine()), updater -> {
            showSearchProviderDialog(updater);
            return Unit.INSTANCE;
        }, 2, null);
        UserPreferences userPreferences8 = this.userPreferences;
        if (userPreferences8 == null) {
            g.f("userPreferences");
            throw null;
        }
        // Stored choice: 0 off, 1 Google, 2 DuckDuckGo, 3 Baidu, 4 Naver; anything else falls back to Google.
        int suggestionChoice = userPreferences8.getSearchSuggestionChoice();
        // Starting from GOOGLE means choice 1 needs no branch of its own.
        SearchEngineType searchEngineType = SearchEngineType.GOOGLE;
        if (suggestionChoice == 0) {
            searchEngineType = SearchEngineType.NONE;
        } else if (suggestionChoice == 2) {
            searchEngineType = SearchEngineType.DUCK;
        } else if (suggestionChoice == 3) {
            searchEngineType = SearchEngineType.BAIDU;
        } else if (suggestionChoice == 4) {
            searchEngineType = SearchEngineType.NAVER;
        }
        addListPreference$default(this, "suggestions_choice", false, getSearchEngineLabel(searchEngineType), updater -> {
            showSearchSuggestionsDialog(updater);
            return Unit.INSTANCE;
        }, 2, null);
        UserPreferences userPreferences9 = this.userPreferences;
        if (userPreferences9 == null) {
            g.f("userPreferences");
            throw null;
        }
        // The stored index is turned into a label by getUserAgentName, where -1 gives the
        // default-agent text.
        addListPreference$default(this, "language", false, getUserAgentName(userPreferences9.getUserAgentIndex()), updater -> {
            showLanguageDialog(updater);
            return Unit.INSTANCE;
        }, 2, null);
        UserPreferences userPreferences10 = this.userPreferences;
        if (userPreferences10 == null) {
            g.f("userPreferences");
            throw null;
        }
        // The ads entry is a switch using listener index 0. It reads the value through the
        // delegate at PROPERTIES[1], the same slot the listener writes, so what is shown matches
        // what is saved.
        addSwitchPreference("cb_ads", ((Boolean) userPreferences10.adsEnabled.getValue(userPreferences10, UserPreferences.PROPERTIES[1])).booleanValue(), true, null, new SettingChangeListener(0, this));
        UserPreferences userPreferences11 = this.userPreferences;
        if (userPreferences11 == null) {
            g.f("userPreferences");
            throw null;
        }
        // Images use listener index 1 and PROPERTIES[2], matching the slot the listener writes.
        addBooleanPreference$default(this, "cb_images", ((Boolean) userPreferences11.imagesEnabled.getValue(userPreferences11, UserPreferences.PROPERTIES[2])).booleanValue(), false, null, new SettingChangeListener(1, this), 12, null);
        UserPreferences userPreferences12 = this.userPreferences;
        if (userPreferences12 == null) {
            g.f("userPreferences");
            throw null;
        }
        // Listener index 2 writes downloadOnlyWifi back.
        addBooleanPreference$default(this, "download_only_wifi", userPreferences12.isDownloadOnlyWifi(), false, null, new SettingChangeListener(2, this), 12, null);
        UserPreferences userPreferences13 = this.userPreferences;
        if (userPreferences13 == null) {
            g.f("userPreferences");
            throw null;
        }
        // Listener index 3 writes colorModeEnabled back.
        addBooleanPreference$default(this, "cb_colormode", userPreferences13.isColorModeEnabled(), false, null, new SettingChangeListener(3, this), 12, null);
    }

    /**
     * Needs an attached activity; when detached, the check below throws IllegalArgumentException
     * before anything is cleared.
     */
    private void clearCache() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // A throwaway WebView exists only to call clearCache(true), which also removes the app
        // WebView's disk cache files. It is destroyed right after so it holds no resources.
        WebView webView = new WebView(activity);
        webView.clearCache(true);
        webView.destroy();
        Activity currentActivity = getActivity();
        g.b(currentActivity, "activity");
        AppUtils.showMessage(currentActivity, R.string.message_cache_cleared);
    }

    /**
     * Yes runs ClearHistoryConfirm bound to this fragment. No and dismissal go to the shared
     * callbacks in ClearHistoryCallbacks, so only Yes clears anything.
     */
    private void clearHistoryDialog() {
        Activity activity = getActivity();
        g.b(activity, "activity");
        DialogHelper.showPositiveNegativeDialog(activity, R.string.title_clear_history, R.string.dialog_history, null,
                new DialogButton(null, 0, R.string.action_yes, false, new ClearHistoryConfirm(this), 11),
                new DialogButton(null, 0, R.string.action_no, false, ClearHistoryCallbacks.ON_NO, 11),
                ClearHistoryCallbacks.ON_CANCEL);
    }

    /**
     * Same layout as the history dialog. Only the Yes button, through ClearCookiesConfirm, acts on
     * this fragment.
     */
    private void clearCookiesDialog() {
        Activity activity = getActivity();
        g.b(activity, "activity");
        DialogHelper.showPositiveNegativeDialog(activity, R.string.title_clear_cookies, R.string.dialog_cookies, null,
                new DialogButton(null, 0, R.string.action_yes, false, new ClearCookiesConfirm(this), 11),
                new DialogButton(null, 0, R.string.action_no, false, ClearCookiesCallbacks.ON_NO, 11),
                ClearCookiesCallbacks.ON_CANCEL);
    }

    /**
     * Opens a mail composer with a fixed subject and one device line built from version name, SDK
     * level, model and time zone name. For example, version 1.2 on SDK 29, model X1, gives
     * "\nDevice Info (1.2,29,X1,<zone name> )".
     */
    private void feedBack() {
        try {
            Activity activity = getActivity();
            g.b(activity, "activity");
            PackageManager packageManager = activity.getPackageManager();
            Activity packageActivity = getActivity();
            g.b(packageActivity, "activity");
            PackageInfo packageInfo = packageManager.getPackageInfo(packageActivity.getPackageName(), 0);
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:feedback@app.example"));
            intent.putExtra("android.intent.extra.SUBJECT", "Feedback");
            String versionName = packageInfo.versionName;
            int sdkInt = Build.VERSION.SDK_INT;
            String model = Build.MODEL;
            TimeZone zone = TimeZone.getDefault();
            g.b(zone, "TimeZone.getDefault()");
            intent.putExtra("android.intent.extra.TEXT",
                    "\nDevice Info (" + versionName + "," + sdkInt + "," + model + "," + zone.getDisplayName() + " )");
            Activity resolveActivity = getActivity();
            g.b(resolveActivity, "activity");
            // Starting the intent only when some app resolves it avoids ActivityNotFoundException
            // on devices without a mail client; in that case nothing happens.
            if (intent.resolveActivity(resolveActivity.getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Throwable thrown) {
            // Any failure, such as a package lookup error, is rethrown as is. The throw keyword is
            // only there to satisfy the compiler, since sneakyThrow itself throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and checked
        // exceptions pass through undeclared.
        throw (T) thrown;
    }

    private void gotoHowTo() {
        startActivity(new Intent(getActivity(), HowToActivity.class));
    }

    private void gotoPrivacy() {
        startActivity(new Intent(getActivity(), PolicyActivity.class));
    }

    /**
     * All four picker methods share one shape. The dialog object is built first; only when an
     * activity is attached is a builder filled by it, shown, and then passed to
     * DialogHelper.setupDialog. Without an activity nothing appears.
     */
    private void showProxyPicker(SummaryUpdater summaryUpdater) {
        Activity activity = getActivity();
        ProxyPickerDialog proxyPickerDialog = new ProxyPickerDialog(this, summaryUpdater);
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            proxyPickerDialog.b(builder, activity);
            AlertDialog dialog = builder.show();
            g.b(dialog, "dialog");
            DialogHelper.setupDialog(activity, dialog);
        }
    }

    /**
     * Keeps the updater for onActivityResult, then passes the current path as the download_path
     * extra and waits for request 101.
     */
    private void showDownloadLocationDialog(SummaryUpdater summaryUpdater) {
        this.summaryUpdater = summaryUpdater;
        File[] externalFilesDirs = getActivity().getExternalFilesDirs(null);
        Intent intent;
        // ChooseStorageActivity is used only when at least two app storage directories are
        // reported and both are non-null, for example internal storage plus a mounted card. A null
        // entry means that volume is unavailable, so it counts as missing.
        if (externalFilesDirs.length > 1 && externalFilesDirs[0] != null && externalFilesDirs[1] != null) {
            intent = new Intent(getActivity(), ChooseStorageActivity.class);
        } else {
            intent = new Intent(getActivity(), FolderSelectActivity.class);
        }
        UserPreferences userPreferences2 = this.userPreferences;
        if (userPreferences2 == null) {
            g.f("userPreferences");
            throw null;
        }
        intent.putExtra("download_path", userPreferences2.getDownloadPath());
        startActivityForResult(intent, 101);
    }

    /**
     * Same pattern as showProxyPicker; HomePageDialog fills the builder and later updates the home
     * summary.
     */
    private void showHomePageDialog(SummaryUpdater summaryUpdater) {
        Activity activity = getActivity();
        HomePageDialog homePageDialog = new HomePageDialog(this, summaryUpdater);
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            homePageDialog.b(builder, activity);
            AlertDialog dialog = builder.show();
            g.b(dialog, "dialog");
            DialogHelper.setupDialog(activity, dialog);
        }
    }

    /**
     * Same pattern; SearchProviderDialog receives the search summary updater.
     */
    private void showSearchProviderDialog(SummaryUpdater summaryUpdater) {
        Activity activity = getActivity();
        SearchProviderDialog searchProviderDialog = new SearchProviderDialog(this, summaryUpdater);
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            searchProviderDialog.b(builder, activity);
            AlertDialog dialog = builder.show();
            g.b(dialog, "dialog");
            DialogHelper.setupDialog(activity, dialog);
        }
    }

    /**
     * Same pattern, for the suggestions source.
     */
    private void showSearchSuggestionsDialog(SummaryUpdater summaryUpdater) {
        Activity activity = getActivity();
        SearchSuggestionsDialog searchSuggestionsDialog = new SearchSuggestionsDialog(this, summaryUpdater);
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            searchSuggestionsDialog.b(builder, activity);
            AlertDialog dialog = builder.show();
            g.b(dialog, "dialog");
            DialogHelper.setupDialog(activity, dialog);
        }
    }

    /**
     * Same pattern, for the user agent entry.
     */
    private void showLanguageDialog(SummaryUpdater summaryUpdater) {
        Activity activity = getActivity();
        LanguageDialog languageDialog = new LanguageDialog(this, summaryUpdater);
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            languageDialog.b(builder, activity);
            AlertDialog dialog = builder.show();
            g.b(dialog, "dialog");
            DialogHelper.setupDialog(activity, dialog);
        }
    }

    /**
     * Static, with the fragment passed explicitly; a null fragment throws NullPointerException
     * through requireNonNull. Custom engines carry a literal title, while all others resolve
     * titleRes through the fragment.
     */
    public static final String getSearchEngineName(GeneralSettingsFragment fragment, SearchEngine searchEngine) {
        Objects.requireNonNull(fragment);
        if (searchEngine instanceof CustomSearchEngine) {
            return searchEngine.title;
        }
        String string = fragment.getString(searchEngine.titleRes);
        g.b(string, "getString(baseSearchEngine.titleRes)");
        return string;
    }

    /**
     * -1 means the default agent and maps to agent_default. Any other index is used directly on
     * LocaleUtils.languageNames, so it must be inside that array.
     */
    public final String getUserAgentName(int i) {
        if (i != -1) {
            return LocaleUtils.languageNames[i];
        }
        String string = getResources().getString(R.string.agent_default);
        g.b(string, "resources.getString(R.string.agent_default)");
        return string;
    }

    /**
     * Labels are tied to the position of each SearchEngineType constant, not its name, so
     * reordering the enum changes the text shown. An ordinal above 4 throws
     * NoWhenBranchMatchedException.
     */
    public final String getSearchEngineLabel(SearchEngineType searchEngineType) {
        String str;
        String message;
        int ordinal = searchEngineType.ordinal();
        if (ordinal == 0) {
            str = getString(R.string.search_suggestions_off);
            message = "getString(R.string.search_suggestions_off)";
        } else if (ordinal == 1) {
            str = getString(R.string.powered_by_google);
            message = "getString(R.string.powered_by_google)";
        } else if (ordinal == 2) {
            str = getString(R.string.powered_by_duck);
            message = "getString(R.string.powered_by_duck)";
        } else if (ordinal == 3) {
            str = getString(R.string.powered_by_baidu);
            message = "getString(R.string.powered_by_baidu)";
        } else if (ordinal == 4) {
            str = getString(R.string.powered_by_naver);
            message = "getString(R.string.powered_by_naver)";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        g.b(str, message);
        return str;
    }

    @Override
    public int getPreferenceResId() {
        // Supplies the XML that the base class inflates; the keys used in onCreate must exist
        // there.
        return R.xml.preference_general;
    }

    /**
     * Like getUserPreferences below, it throws instead of returning null when injection has not
     * run.
     */
    public final Scheduler getDatabaseScheduler() {
        Scheduler scheduler = this.databaseScheduler;
        if (scheduler == null) {
            g.f("databaseScheduler");
            throw null;
        }
        return scheduler;
    }

    public final UserPreferences getUserPreferences() {
        UserPreferences userPreferences2 = this.userPreferences;
        if (userPreferences2 == null) {
            g.f("userPreferences");
            throw null;
        }
        return userPreferences2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only request 101 with RESULT_OK and a non-null intent is handled. Everything else is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder sb = new StringBuilder();
        sb.append("settings dir: ");
        sb.append(data);
        String message = sb.toString();
        // The returned path goes through FileUtils.normalizePath before it is stored. A null
        // result throws before anything is written.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            String normalizePath = FileUtils.normalizePath(data.getStringExtra("download_path"));
            UserPreferences userPreferences2 = this.userPreferences;
            if (userPreferences2 == null) {
                g.f("userPreferences");
                throw null;
            }
            if (normalizePath == null) {
                g.e("<set-?>");
                throw null;
            }
            // Saves through the delegate at PROPERTIES[5], then pushes the same normalized string
            // to the summary so the display matches the stored value.
            userPreferences2.downloadPath.setValue(userPreferences2, UserPreferences.PROPERTIES[5], normalizePath);
            SummaryUpdater summaryUpdater2 = this.summaryUpdater;
            if (summaryUpdater2 != null) {
                summaryUpdater2.update(normalizePath);
            }
        }
    }

}
