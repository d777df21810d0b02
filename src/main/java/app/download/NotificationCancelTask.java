package app.download;

import android.app.NotificationManager;

import com.liulishuo.okdownload.DownloadTask;

/**
 * Cancels the notification whose id is task.getId(). It throws NullPointerException while the owner
 * has no notification manager.
 */
public final class NotificationCancelTask implements Runnable {
    public final DownloadNotification owner;
    public final DownloadTask task;

    @Override
    public final void run() {
        NotificationManager manager = owner.notificationManager;
        if (manager == null) {
            throw new NullPointerException();
        }
        manager.cancel(task.getId());
    }

    public NotificationCancelTask(DownloadNotification owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }
}
