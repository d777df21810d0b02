package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Waiting for background work while the main looper runs, for the tests. */
public final class Await {
    public interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the main looper until the check holds (at most about 15 s). */
    public static void until(Check check) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", check.ok());
    }
}
