package mn.ikhgur.khotoch.settings.fragment;

import mn.ikhgur.khotoch.preference.UserPreferences;

import x.j;
import x.n.b.l;
import x.n.c.h;

/**
 * Stores a toggled switch value; the index picks the preference:
 * 0 ads, 1 images, 2 download only on Wi-Fi, 3 color mode, 4 password.
 */
public final class SettingChangeListener extends h implements l<Boolean, j> {

    /**
     * Typed as Object and cast on every call. Anything but a GeneralSettingsFragment fails with
     * ClassCastException.
     */
    public final Object fragment;

    public final int index;

    public SettingChangeListener(int index, Object fragment) {
        super(1);
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Receives the new switch value. Unboxing a null value throws, and an index outside 0..4
     * throws as well.
     */
    @Override
    public final j d(Boolean p1) {
        int itemIndex = this.index;
        if (itemIndex != 0) {
            if (itemIndex != 1) {
                if (itemIndex != 2) {
                    if (itemIndex != 3) {
                        if (itemIndex != 4) {
                            throw null;
                        }
                        boolean passwordEnabled = (Boolean) p1;
                        UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
                        // Each PROPERTIES index must name the same field that
                        // GeneralSettingsFragment reads for that switch.
                        preferences.passwordEnabled.b(preferences, UserPreferences.PROPERTIES[16], passwordEnabled);
                        return j.a;
                    }
                    boolean colorModeEnabled = (Boolean) p1;
                    UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
                    preferences.colorModeEnabled.b(preferences, UserPreferences.PROPERTIES[28], colorModeEnabled);
                    return j.a;
                }
                boolean downloadOnlyWifi = (Boolean) p1;
                UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
                preferences.downloadOnlyWifi.b(preferences, UserPreferences.PROPERTIES[11], downloadOnlyWifi);
                return j.a;
            }
            boolean imagesEnabled = (Boolean) p1;
            UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
            preferences.imagesEnabled.b(preferences, UserPreferences.PROPERTIES[2], imagesEnabled);
            return j.a;
        }
        boolean adsEnabled = (Boolean) p1;
        UserPreferences preferences = ((GeneralSettingsFragment) this.fragment).getUserPreferences();
        preferences.adsEnabled.b(preferences, UserPreferences.PROPERTIES[1], adsEnabled);
        return j.a;
    }
}
