/*
 * A one-argument Kotlin callback that GeneralSettingsFragment attaches to its toggles; each call
 * writes the new Boolean through the matching UserPreferences delegate.
 */
package mn.ikhgur.khotoch.settings.fragment;

import mn.ikhgur.khotoch.preference.UserPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stores a toggled switch value; the index picks the preference:
 * 0 ads, 1 images, 2 download only on Wi-Fi, 3 color mode, 4 password.
 */
public final class SettingChangeListener extends Lambda<Unit> implements Function1<Boolean, Unit> {

    /**
     * Typed as Object but cast to GeneralSettingsFragment on every call, so any other object fails
     * with ClassCastException when a toggle fires.
     */
    public final Object fragment;

    public final int index;

    public SettingChangeListener(int index, Object fragment) {
        // Declares arity one for the Kotlin Lambda base.
        super(1);
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Boolean p1) {
        // Index 0 falls through every check to the final block. Any index outside 0 to 4 reaches
        // throw null and so throws NullPointerException.
        int itemIndex = this.index;
        if (itemIndex != 0) {
            if (itemIndex != 1) {
                if (itemIndex != 2) {
                    if (itemIndex != 3) {
                        if (itemIndex != 4) {
                            throw null;
                        }
                        // Unboxing a null p1 throws NullPointerException. Each branch writes
                        // through its own PROPERTIES slot (16, 28, 11, 2, 1), and slots 1 and 2
                        // match the reads in onCreate.
                        boolean passwordEnabled = (Boolean) p1;
                        UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
                        preferences.passwordEnabled.setValue(preferences, UserPreferences.PROPERTIES[16], passwordEnabled);
                        return Unit.INSTANCE;
                    }
                    boolean colorModeEnabled = (Boolean) p1;
                    UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
                    preferences.colorModeEnabled.setValue(preferences, UserPreferences.PROPERTIES[28], colorModeEnabled);
                    return Unit.INSTANCE;
                }
                boolean downloadOnlyWifi = (Boolean) p1;
                UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
                preferences.downloadOnlyWifi.setValue(preferences, UserPreferences.PROPERTIES[11], downloadOnlyWifi);
                return Unit.INSTANCE;
            }
            boolean imagesEnabled = (Boolean) p1;
            UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
            preferences.imagesEnabled.setValue(preferences, UserPreferences.PROPERTIES[2], imagesEnabled);
            return Unit.INSTANCE;
        }
        boolean adsEnabled = (Boolean) p1;
        UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
        preferences.adsEnabled.setValue(preferences, UserPreferences.PROPERTIES[1], adsEnabled);
        return Unit.INSTANCE;
    }
}
