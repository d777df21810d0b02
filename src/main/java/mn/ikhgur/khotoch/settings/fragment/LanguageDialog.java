package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.download.LocaleUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;

import video.downloader.fast.free.videodownloader.R;

/**
 * Fills the language picker: the default first, then LocaleUtils.languageNames. A tap stores the
 * index (-1 for the default), which the screens apply through LocaleUtils when they open, shows
 * its name and closes the dialog.
 */
public final class LanguageDialog {
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater summaryUpdater;

    public LanguageDialog(GeneralSettingsFragment fragment, SummaryUpdater summaryUpdater) {
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }

    public final void b(AlertDialog.Builder builder, Activity activity) {
        // Item i is the language index i - 1.
        String[] titles = new String[LocaleUtils.languageNames.length + 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = fragment.getUserAgentName(i - 1);
        }
        UserPreferences userPreferences = fragment.getUserPreferences();
        builder.setTitle(R.string.pref_language);
        builder.setSingleChoiceItems(titles, userPreferences.getUserAgentIndex() + 1, (dialog, which) -> {
            userPreferences.setUserAgentIndex(which - 1);
            summaryUpdater.update(titles[which]);
            dialog.dismiss();
        });
    }
}
