package app.download;

import android.app.NotificationManager;

/**
 * Cancels the notification whose id is notification.c. It throws NullPointerException while the
 * owner has no notification manager.
 */
public final class NotificationCancelTask implements Runnable {
    public final DownloadNotification owner;
    public final s.e.a.c notification;

    @Override
    public final void run() {
        NotificationManager manager = owner.notificationManager;
        if (manager == null) {
            throw new NullPointerException();
        }
        manager.cancel(notification.c);
    }

    public NotificationCancelTask(DownloadNotification owner2, s.e.a.c notification2) {
        this.owner = owner2;
        this.notification = notification2;
    }
}
