package mn.ikhgur.khotoch.settings.fragment;

import android.preference.Preference;

/**
 * Sets the summary line of one settings row.
 */
public final class SummaryUpdater {
    public final Preference preference;

    public SummaryUpdater(Preference preference) {
        this.preference = preference;
    }

    public final void update(String summary) {
        this.preference.setSummary(summary);
    }
}
