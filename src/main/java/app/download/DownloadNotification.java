/*
 * Serves as the download engine's listener for one task, queued by DownloadTracker.register.
 * Callbacks move through taskStart, connected, repeated progress and a single taskEnd, each
 * rewriting the shared notification builder and, when still bound, the row given by
 * bindViewHolder. taskStart and taskEnd adjust the counters in DownloadTracker, and completion
 * writes the entry back through DownloadHandler. ProgressAdapter reads the public state to draw
 * rows and to decide whether a tap restarts or stops the task.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.exception.NetworkPolicyException;

import app.download.list.ProgressAdapter;
import app.download2.DownloadEntry;
import download.handler.DownloadHandler;
import video.downloader.fast.free.videodownloader.R;

/**
 * Follows one download task: it shows and updates its notification and a bound progress row,
 * keeps the tracker's counters, stores the finished entry and tells the screens by broadcast.
 * state: 1 running, 2 connecting, 3 finished, 4 failed, 5 waiting for Wi-Fi, 6 cancelled.
 */
public final class DownloadNotification implements DownloadListener {
    private static final String CHANNEL_ID = "downloads";

    public final Context context;
    public final DownloadHandler downloadHandler;
    public final DownloadEntry entry;
    /**
     * Null until setupNotification runs. builder is used without a check in every callback, so
     * setupNotification must be called before the task is queued.
     */
    public NotificationManager notificationManager;
    public int state;
    private Notification.Builder builder;
    /**
     * Rows are recycled, so this may later show another entry; boundRow guards against that.
     */
    private ProgressAdapter.DownloadViewHolder viewHolder;
    /**
     * The offset and clock reading from the previous callback, used to compute speed.
     */
    private long lastOffset;
    private long lastTime;

    public DownloadNotification(Context context, DownloadHandler downloadHandler, DownloadEntry entry) {
        // Only the application context is kept, so a long download does not hold a screen in
        // memory.
        this.context = context.getApplicationContext();
        this.downloadHandler = downloadHandler;
        this.entry = entry;
    }

    public final void setupNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_file_download).setContentTitle(entry.name)
                .setContentText(context.getString(R.string.waiting)).setOnlyAlertOnce(true);
    }

    public final void bindViewHolder(ProgressAdapter.DownloadViewHolder holder) {
        this.viewHolder = holder;
    }

    private void notify(DownloadTask task) {
        if (notificationManager != null) {
            // The task id is the notification id, so each task updates its own notification in
            // place.
            notificationManager.notify(task.getId(), builder.build());
        }
    }

    /**
     * Starts and cancels send state 1, completion sends 3, and failures send no broadcast.
     */
    private void sendBroadcast(int downloadState) {
        Intent intent = new Intent("mn.ikhgur.khotoch.download.broadcast");
        intent.putExtra("state", downloadState);
        intent.putExtra("reload", true);
        context.sendBroadcast(intent);
    }

    /** The bound row, while it still shows this entry. */
    private ProgressAdapter.DownloadViewHolder boundRow() {
        ProgressAdapter.DownloadViewHolder holder = viewHolder;
        // The row is used only while its file name text still equals this entry's name.
        if (holder != null && entry.name.contentEquals(holder.getFileNameView().getText())) {
            return holder;
        }
        return null;
    }

    @Override
    public void taskStart(DownloadTask task) {
        state = 2;
        DownloadTracker.counters.runningCount++;
        builder.setContentText(context.getString(R.string.connecting)).setOngoing(true);
        notify(task);
        ProgressAdapter.DownloadViewHolder holder = boundRow();
        if (holder != null) {
            holder.getDownloadButton().setImageResource(R.drawable.ic_pause);
            holder.getSpeedView().setText(R.string.connecting);
        }
        sendBroadcast(1);
    }

    @Override
    public void connected(DownloadTask task, long offset, long total) {
        state = 1;
        lastOffset = offset;
        lastTime = SystemClock.elapsedRealtime();
        // An unknown length (zero or less) keeps the size already stored on the entry.
        if (total > 0) {
            entry.size = total;
        }
    }

    @Override
    public void progress(DownloadTask task, long offset, long total) {
        state = 1;
        // Multiplying before dividing keeps whole percents: 300 of 1200 gives 25. A zero total
        // gives 0.
        int percent = total > 0 ? (int) (offset * 100 / total) : 0;
        long now = SystemClock.elapsedRealtime();
        // Bytes since the last call divided by elapsed milliseconds, times 1000: 512000 bytes over
        // 500 ms gives 1024000 B/s. The now > lastTime check avoids dividing by zero when two
        // calls fall in the same millisecond.
        long speed = now > lastTime ? (offset - lastOffset) * 1000 / (now - lastTime) : 0;
        lastOffset = offset;
        lastTime = now;
        String size = Formatter.formatFileSize(context, offset) + "/" + Formatter.formatFileSize(context, total);
        // With no known total, the bar is indeterminate instead of stuck at zero.
        builder.setProgress(100, percent, total <= 0).setContentText(size);
        notify(task);
        ProgressAdapter.DownloadViewHolder holder = boundRow();
        if (holder != null) {
            holder.getProgressBar().setProgress(percent);
            holder.getSizeView().setText(size);
            // Clamped at zero, because the offset can fall below lastOffset.
            holder.getSpeedView().setText(Formatter.formatFileSize(context, Math.max(speed, 0)) + "/s");
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // Both counters are clamped so an end without a matching start or register cannot make
        // them negative.
        DownloadTracker.counters.pendingCount = Math.max(0, DownloadTracker.counters.pendingCount - 1);
        DownloadTracker.counters.runningCount = Math.max(0, DownloadTracker.counters.runningCount - 1);
        builder.setOngoing(false).setProgress(0, 0, false);
        ProgressAdapter.DownloadViewHolder holder = boundRow();
        if (cause == EndCause.COMPLETED) {
            state = 3;
            // entry.time is the key register used (the task's tag), so this drops the finished
            // task from the tracker.
            DownloadTracker.INSTANCE.removeTask(entry.time);
            DownloadTracker.counters.completedCount++;
            entry.state = 3;
            // The stored size is taken from the file on disk rather than from the reported total.
            entry.size = task.getFile().length();
            downloadHandler.updateEntry(entry);
            builder.setContentText(context.getString(R.string.finished));
            notify(task);
            sendBroadcast(3);
        } else if (cause == EndCause.CANCELED) {
            state = 6;
            new Handler(Looper.getMainLooper()).post(new NotificationCancelTask(this, task));
            sendBroadcast(1);
        } else {
            // A network policy refusal counts as waiting for Wi-Fi (5); any other cause is a
            // failure (4), which the row's button restarts instead of cancelling.
            state = realCause instanceof NetworkPolicyException ? 5 : 4;
            int text = state == 5 ? R.string.waiting_for_wifi : R.string.connection_failed;
            builder.setContentText(context.getString(text));
            notify(task);
            if (holder != null) {
                holder.getDownloadButton().setImageResource(R.drawable.ic_file_download);
                holder.getSpeedView().setText(text);
            }
        }
    }
}
