/*
 * Builds the search suggestions picker from every SearchEngineType value in declaration order, so
 * a row's position equals the value's ordinal and the stored choice is that ordinal with no
 * offset. Unlike the search engine picker, the first value keeps a row of its own here.
 */
package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import mn.ikhgur.khotoch.preference.UserPreferences;
import mn.ikhgur.khotoch.search.SearchEngineType;

import video.downloader.fast.free.videodownloader.R;

/**
 * Fills the suggestions picker: item i is choice i (0 off, 1 Google, 2 DuckDuckGo, 3 Baidu,
 * 4 Naver). A tap stores it, shows its label and closes the dialog.
 */
public final class SearchSuggestionsDialog {
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater summaryUpdater;

    public SearchSuggestionsDialog(GeneralSettingsFragment fragment, SummaryUpdater summaryUpdater) {
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }

    public final void b(AlertDialog.Builder builder, Activity activity) {
        SearchEngineType[] types = SearchEngineType.values();
        String[] titles = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            titles[i] = fragment.getSearchEngineLabel(types[i]);
        }
        UserPreferences userPreferences = fragment.getUserPreferences();
        builder.setTitle(R.string.pref_suggestions);
        builder.setSingleChoiceItems(titles, userPreferences.getSearchSuggestionChoice(), (dialog, which) -> {
            // The preference and the row index share one numbering, so reordering or inserting
            // SearchEngineType values would change which engine a stored number means.
            userPreferences.setSearchSuggestionChoice(which);
            summaryUpdater.update(titles[which]);
            dialog.dismiss();
        });
    }
}
