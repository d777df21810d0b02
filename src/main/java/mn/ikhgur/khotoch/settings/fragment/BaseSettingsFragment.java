package mn.ikhgur.khotoch.settings.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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
    public static void addActionPreference$default(BaseSettingsFragment fragment, String key, boolean isEnabled, String summary, Function0<Unit> onClick, int mask, Object marker) {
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
            onClick.invoke();
            return true;
        });
    }

    /**
     * A row that shows summary and, when tapped, hands onClick the updater of that summary.
     */
    public static void addListPreference$default(BaseSettingsFragment fragment, String key, boolean isEnabled, String summary, Function1<SummaryUpdater, Unit> onClick, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isEnabled = true;
        }
        Preference preference = fragment.findPreference(key);
        preference.setEnabled(isEnabled);
        preference.setSummary(summary);
        SummaryUpdater summaryUpdater = new SummaryUpdater(preference);
        preference.setOnPreferenceClickListener(clicked -> {
            onClick.invoke(summaryUpdater);
            return true;
        });
    }

    /**
     * A check box row; see addSwitchPreference.
     */
    public static void addBooleanPreference$default(BaseSettingsFragment fragment, String key, boolean checked, boolean isEnabled, String summary, Function1<Boolean, Unit> onCheckChange, int mask, Object marker) {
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
    public void addSwitchPreference(String key, boolean checked, boolean isEnabled, String summary, Function1<Boolean, Unit> onCheckChange) {
        TwoStatePreference preference = (TwoStatePreference) findPreference(key);
        preference.setChecked(checked);
        preference.setEnabled(isEnabled);
        if (summary != null) {
            preference.setSummary(summary);
        }
        preference.setOnPreferenceChangeListener((changed, newValue) -> {
            onCheckChange.invoke((Boolean) newValue);
            return true;
        });
    }
}
