package app.download

import com.liulishuo.okdownload.DownloadTask

/**
 * The download tasks now running, keyed by their entry's time, and the counters that the progress
 * screen shows.
 */
object DownloadTracker {

    @JvmField
    val tasksById: MutableMap<Long, DownloadTask> = HashMap()

    @JvmField
    val counters = Counters()

    /** pendingCount: tasks registered and not ended; runningCount: tasks started and not ended; completedCount: completions not yet seen. */
    class Counters {
        @JvmField
        var pendingCount = 0
        @JvmField
        var runningCount = 0
        @JvmField
        var completedCount = 0
    }

    /** Tracks the task under its tag (the entry's time) and starts it with the notification as its listener. */
    fun register(task: DownloadTask, notification: DownloadNotification) {
        tasksById[task.tag as Long] = task
        counters.pendingCount++
        task.enqueue(notification)
    }

    fun getTask(time: Long): DownloadTask? = tasksById[time]

    fun removeTask(time: Long) {
        tasksById.remove(time)
    }
}
