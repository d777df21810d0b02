package app.browser.core.log;

import android.util.Log;

/**
 * Writes the program's diagnostic messages to the platform log.
 */
public final class Logger {
    public final void log(String tag, String message) {
        Log.d(tag, message);
    }
}
