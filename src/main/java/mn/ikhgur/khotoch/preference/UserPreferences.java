/*
 * Wraps one SharedPreferences instance in two ways. Preference delegates are keyed by a string and
 * have a typed default, and getters read them by passing a slot of PROPERTIES. Plain getters and
 * setters read and write a fixed key with its default directly. Several getters are aliases that
 * return another getter's value. Every write uses apply, so the new value can be read at once and
 * reaches disk later.
 */
package mn.ikhgur.khotoch.preference;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * The user's settings, kept in one SharedPreferences file. Every screen reads the same stored
 * values: the download folder is one value (downloadPath), and so is the Wi-Fi flag
 * (downloadOnlyWifi) and the language (userAgentIndex).
 */
public final class UserPreferences {

    /**
     * Property slots for the delegate fields. Only the slots the callers pass are filled: 1 ads,
     * 2 images, 5 downloadPath, 11 downloadOnlyWifi, 16 passwordEnabled, 28 colorModeEnabled,
     * 50 pin and 51 email.
     */
    public static final KProperty[] PROPERTIES = new KProperty[52];
    /**
     * Both names refer to the same array object.
     */
    public static final KProperty[] delegatedProperties = PROPERTIES;

    static {
        // Each getter passes a fixed slot, such as 50 in getPin; Preference.getValue does not read
        // the property, so the slot changes no value that is read.
        PROPERTIES[1] = property("adsEnabled", "getAdsEnabled()Z");
        PROPERTIES[2] = property("imagesEnabled", "getImagesEnabled()Z");
        PROPERTIES[5] = property("downloadPath", "getDownloadPath()Ljava/lang/String;");
        PROPERTIES[11] = property("downloadOnlyWifi", "getDownloadOnlyWifi()Z");
        PROPERTIES[16] = property("passwordEnabled", "getPasswordEnabled()Z");
        PROPERTIES[28] = property("colorModeEnabled", "getColorModeEnabled()Z");
        PROPERTIES[50] = property("pin", "getPin()Ljava/lang/String;");
        PROPERTIES[51] = property("email", "getEmail()Ljava/lang/String;");
    }

    private static KProperty property(String name, String signature) {
        // Builds a Kotlin property reference from the name and the JVM getter signature, in which
        // "Z" means a boolean result.
        return new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserPreferences.class), name, signature);
    }

    /** The address the forgotten-PIN request goes to, unless a setting points it elsewhere. */
    public static final String DEFAULT_PIN_RECOVERY_URL = "http://203.0.113.10:8006/downloaderForgotPin";

    private final SharedPreferences preferences;

    /**
     * There is one delegate for each stored boolean or string that the getters read through
     * PROPERTIES.
     */
    public final Preference adsEnabled;
    public final Preference imagesEnabled;
    public final Preference downloadPath;
    public final Preference downloadOnlyWifi;
    public final Preference passwordEnabled;
    public final Preference colorModeEnabled;
    public final Preference pinDelegate;
    public final Preference emailDelegate;

    /**
     * Defaults apply only while no value is stored under the key.
     */
    public UserPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        adsEnabled = new Preference("adsEnabled", Boolean.TRUE);
        imagesEnabled = new Preference("imagesEnabled", Boolean.TRUE);
        // The default folder is worked out once, when the preferences object is built.
        String defaultFolder = new File(Environment.getExternalStorageDirectory(), "Download").getPath();
        downloadPath = new Preference("downloadPath", defaultFolder);
        downloadOnlyWifi = new Preference("downloadOnlyWifi", Boolean.FALSE);
        passwordEnabled = new Preference("passwordEnabled", Boolean.FALSE);
        colorModeEnabled = new Preference("colorModeEnabled", Boolean.FALSE);
        pinDelegate = new Preference("pin", "");
        emailDelegate = new Preference("email", "");
    }

    /**
     * One stored value; its type is the type of its default (Boolean, Integer or String).
     */
    public final class Preference implements ReadWriteProperty<Object, Object> {
        /**
         * This is the SharedPreferences key; the Kotlin property name plays no part in the lookup.
         */
        private final String key;
        private final Object defaultValue;

        Preference(String key, Object defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Object getValue(Object thisRef, KProperty<?> property) {
            // The read is chosen by the default's type, not by what is stored: downloadPath has a
            // String default, so getString is used.
            if (defaultValue instanceof Boolean) {
                return preferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return preferences.getInt(key, (Integer) defaultValue);
            }
            // Any default that is neither Boolean nor Integer is cast to String, and a null
            // default returns null when nothing is stored.
            return preferences.getString(key, (String) defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Object value) {
            SharedPreferences.Editor editor = preferences.edit();
            // The write is chosen by the new value's type; a value of any other type fails the
            // String cast.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, (String) value);
            }
            // apply updates the in-memory values at once and writes to disk in the background,
            // reporting no failure.
            editor.apply();
        }
    }

    public String getPin() {
        // The cast matches the String default given in the constructor.
        return (String) pinDelegate.getValue(this, PROPERTIES[50]);
    }

    public String getDownloadPath() {
        return (String) downloadPath.getValue(this, PROPERTIES[5]);
    }

    /**
     * Returns the same stored value as getDownloadPath.
     */
    public String getDownloadLocation() {
        return getDownloadPath();
    }

    public String getDownloadFolder() {
        return getDownloadPath();
    }

    public boolean isDownloadOnlyWifi() {
        // The Boolean default means that unboxing never meets null when the key is missing.
        return (Boolean) downloadOnlyWifi.getValue(this, PROPERTIES[11]);
    }

    public boolean isAskBeforeDownload() {
        return isDownloadOnlyWifi();
    }

    public boolean isPasswordEnabled() {
        return (Boolean) passwordEnabled.getValue(this, PROPERTIES[16]);
    }

    public boolean isColorModeEnabled() {
        return (Boolean) colorModeEnabled.getValue(this, PROPERTIES[28]);
    }

    public boolean isImagesEnabled() {
        return (Boolean) imagesEnabled.getValue(this, PROPERTIES[2]);
    }

    /** -1 keeps the system language; otherwise an index into LocaleUtils.languageNames. */
    public int getUserAgentIndex() {
        // Returns -1 until setUserAgentIndex has stored a value.
        return preferences.getInt("userAgentIndex", -1);
    }

    public void setUserAgentIndex(int index) {
        preferences.edit().putInt("userAgentIndex", index).apply();
    }

    public int getLanguage() {
        return getUserAgentIndex();
    }

    public int getFinishedTabState() {
        // Starts at 1 until setFinishedTabState stores another state.
        return preferences.getInt("finishedTabState", 1);
    }

    public void setFinishedTabState(int state) {
        preferences.edit().putInt("finishedTabState", state).apply();
    }

    public void setFinishedTabVisited(boolean visited) {
        preferences.edit().putBoolean("finishedTabVisited", visited).apply();
    }

    /** 0 light, 1 dark, 2 black. */
    public int getTheme() {
        // Defaults to 0, the light theme.
        return preferences.getInt("theme", 0);
    }

    public boolean getThemeFlag() {
        return preferences.getBoolean("themeFlag", false);
    }

    public boolean getUseBlackStatusBar() {
        return preferences.getBoolean("blackStatusBar", false);
    }

    /** 0 none, 1 and 2 the other choices of proxy_choices_array. */
    public int getProxyType() {
        return preferences.getInt("proxyType", 0);
    }

    public void setProxyType(int type) {
        preferences.edit().putInt("proxyType", type).apply();
    }

    public String getProxyHost() {
        // Host and port default to localhost:8118 until they are set.
        return preferences.getString("proxyHost", "localhost");
    }

    public void setProxyHost(String host) {
        preferences.edit().putString("proxyHost", host).apply();
    }

    public int getProxyPort() {
        return preferences.getInt("proxyPort", 8118);
    }

    public void setProxyPort(int port) {
        preferences.edit().putInt("proxyPort", port).apply();
    }

    /** about:home, about:blank, about:bookmarks or an address. */
    public String getHomePage() {
        // The default about:home is what BrowserActivity.loadInput turns into the search engine's
        // own page.
        return preferences.getString("homePage", "about:home");
    }

    public void setHomePage(String homePage) {
        preferences.edit().putString("homePage", homePage).apply();
    }

    /** A SearchEngineType ordinal. */
    public int getSearchChoice() {
        // The default 1 is the ordinal of GOOGLE, since NONE is 0.
        return preferences.getInt("searchChoice", 1);
    }

    public void setSearchChoice(int choice) {
        preferences.edit().putInt("searchChoice", choice).apply();
    }

    /** 0 off, 1 Google, 2 DuckDuckGo, 3 Baidu, 4 Naver. */
    public int getSearchSuggestionChoice() {
        // Defaults to 1, Google.
        return preferences.getInt("searchSuggestionChoice", 1);
    }

    public void setSearchSuggestionChoice(int choice) {
        preferences.edit().putInt("searchSuggestionChoice", choice).apply();
    }

    public String getPinRecoveryUrl() {
        // A stored pinRecoveryUrl takes the place of the default address.
        return preferences.getString("pinRecoveryUrl", DEFAULT_PIN_RECOVERY_URL);
    }
}
