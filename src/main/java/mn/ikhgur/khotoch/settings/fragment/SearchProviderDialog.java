package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import mn.ikhgur.khotoch.preference.UserPreferences;
import mn.ikhgur.khotoch.search.SearchEngineType;

import video.downloader.fast.free.videodownloader.R;

/**
 * Fills the search engine picker with the engines GOOGLE to NAVER: a tap stores the engine's
 * SearchEngineType ordinal, shows the engine the browser now searches with and closes the dialog.
 */
public final class SearchProviderDialog {
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater summaryUpdater;

    public SearchProviderDialog(GeneralSettingsFragment fragment, SummaryUpdater summaryUpdater) {
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }

    public final void b(AlertDialog.Builder builder, Activity activity) {
        // Item i is the engine of ordinal i + 1; NONE (0) is no search engine.
        SearchEngineType[] types = SearchEngineType.values();
        String[] titles = new String[types.length - 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = fragment.getSearchEngineLabel(types[i + 1]);
        }
        UserPreferences userPreferences = fragment.getUserPreferences();
        builder.setTitle(R.string.pref_search);
        builder.setSingleChoiceItems(titles, userPreferences.getSearchChoice() - 1, (dialog, which) -> {
            userPreferences.setSearchChoice(which + 1);
            summaryUpdater.update(GeneralSettingsFragment.getSearchEngineName(fragment, fragment.searchEngineProvider.getSearchEngine()));
            dialog.dismiss();
        });
    }
}
