package mn.ikhgur.khotoch.settings.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import x.j;
import x.n.b.a;
import x.n.b.l;

/**
 * Loads the subclass's preference screen and ties its rows to actions. The static ...$default
 * forms take a mask whose bit i means argument i (counted after the fragment) keeps its default:
 * enabled true, summary null (the summary from the xml stays).
 */
public abstract class BaseSettingsFragment extends PreferenceFragment {

    public abstract int getPreferenceResId();

    public abstract void onPreferencesCreated();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferenceResId());
        onPreferencesCreated();
    }

    /**
     * A row that runs onClick when tapped.
     */
    public static void addActionPreference$default(BaseSettingsFragment fragment, String key, boolean isEnabled, String summary, a<j> onClick, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isEnabled = true;
        }
        if ((mask & 4) != 0) {
            summary = null;
        }
        Preference preference = fragment.findPreference(key);
        preference.setEnabled(isEnabled);
        if (summary != null) {
            preference.setSummary(summary);
        }
        preference.setOnPreferenceClickListener(clicked -> {
            onClick.a();
            return true;
        });
    }

    /**
     * A row that shows summary and, when tapped, hands onClick the updater of that summary.
     */
    public static void addListPreference$default(BaseSettingsFragment fragment, String key, boolean isEnabled, String summary, l<SummaryUpdater, j> onClick, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isEnabled = true;
        }
        Preference preference = fragment.findPreference(key);
        preference.setEnabled(isEnabled);
        preference.setSummary(summary);
        SummaryUpdater summaryUpdater = new SummaryUpdater(preference);
        preference.setOnPreferenceClickListener(clicked -> {
            onClick.d(summaryUpdater);
            return true;
        });
    }

    /**
     * A check box row; see addSwitchPreference.
     */
    public static void addBooleanPreference$default(BaseSettingsFragment fragment, String key, boolean checked, boolean isEnabled, String summary, l<Boolean, j> onCheckChange, int mask, Object marker) {
        if ((mask & 4) != 0) {
            isEnabled = true;
        }
        if ((mask & 8) != 0) {
            summary = null;
        }
        fragment.addSwitchPreference(key, checked, isEnabled, summary, onCheckChange);
    }

    /**
     * A two-state row (check box or switch) that starts at checked and hands every change to
     * onCheckChange.
     */
    public void addSwitchPreference(String key, boolean checked, boolean isEnabled, String summary, l<Boolean, j> onCheckChange) {
        TwoStatePreference preference = (TwoStatePreference) findPreference(key);
        preference.setChecked(checked);
        preference.setEnabled(isEnabled);
        if (summary != null) {
            preference.setSummary(summary);
        }
        preference.setOnPreferenceChangeListener((changed, newValue) -> {
            onCheckChange.d((Boolean) newValue);
            return true;
        });
    }
}
