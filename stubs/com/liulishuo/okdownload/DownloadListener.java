// Small working replacement for OkDownload's DownloadListener, reduced to the events of one enqueued
// task that the callers use (connected and progress as DownloadListener1 gives them). Delivered on the
// main looper when the task was built with autoCallbackToUI, else on the download thread. Every
// enqueued task gets exactly one taskEnd.
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.cause.EndCause;

public interface DownloadListener {

    /** The task left the queue and starts connecting. */
    void taskStart(DownloadTask task);

    /** The server answered; offset is where writing resumes (0 for a fresh file), total is 0 if unknown. */
    default void connected(DownloadTask task, long offset, long total) {
    }

    /** Bytes written so far, at most once per minCallbackIntervalMs, and once more at the end. */
    default void progress(DownloadTask task, long offset, long total) {
    }

    /**
     * realCause is null for COMPLETED and CANCELED. A task that wants Wi-Fi while the active network
     * is not Wi-Fi ends with ERROR and a NetworkPolicyException.
     */
    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
