package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import mn.ikhgur.khotoch.preference.UserPreferences;

import video.downloader.fast.free.videodownloader.R;

/**
 * Fills the home page picker: a tap stores the page the browser opens first, shows its title as
 * the row's summary and closes the dialog.
 */
public final class HomePageDialog {
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater summaryUpdater;

    public HomePageDialog(GeneralSettingsFragment fragment, SummaryUpdater summaryUpdater) {
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }

    public final void b(AlertDialog.Builder builder, Activity activity) {
        String[] pages = {"about:home", "about:blank", "about:bookmarks"};
        String[] titles = {activity.getString(R.string.action_homepage), activity.getString(R.string.action_blank),
                activity.getString(R.string.action_bookmarks)};
        UserPreferences userPreferences = fragment.getUserPreferences();
        // An address the user typed matches none of the three, so nothing is checked.
        int checked = Arrays.asList(pages).indexOf(userPreferences.getHomePage());
        builder.setTitle(R.string.pref_home);
        builder.setSingleChoiceItems(titles, checked, (dialog, which) -> {
            userPreferences.setHomePage(pages[which]);
            summaryUpdater.update(titles[which]);
            dialog.dismiss();
        });
    }
}
