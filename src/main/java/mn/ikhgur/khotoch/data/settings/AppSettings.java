package mn.ikhgur.khotoch.data.settings;

/**
 * Application-wide settings handed to the settings screen.
 */
public final class AppSettings {
}
