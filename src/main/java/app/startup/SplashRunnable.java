/*
 * Runnable that, when run, calls openMainActivity(false) on the splash activity passed to its
 * constructor; it keeps no other state.
 */
package app.startup;

import mn.ikhgur.khotoch.khotoch.activity.SplashActivity;

public final class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        int i = SplashActivity.ZERO_CODE;
        this.activity.openMainActivity(false);
    }
}
