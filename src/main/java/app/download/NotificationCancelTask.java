package app.download;

import android.app.NotificationManager;

import com.liulishuo.okdownload.DownloadTask;

/**
 * Cancels the notification whose id is notification.getId(). It throws NullPointerException while the
 * owner has no notification manager.
 */
public final class NotificationCancelTask implements Runnable {
    public final DownloadNotification owner;
    public final DownloadTask notification;

    @Override
    public final void run() {
        NotificationManager manager = owner.notificationManager;
        if (manager == null) {
            throw new NullPointerException();
        }
        manager.cancel(notification.getId());
    }

    public NotificationCancelTask(DownloadNotification owner2, DownloadTask notification2) {
        this.owner = owner2;
        this.notification = notification2;
    }
}
