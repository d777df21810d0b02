// Small working replacement for an OkDownload-style download listener (s.e.a.a): the events of one
// enqueued task. Delivered on the main looper when the task was built with autoCallbackToUI, else on
// the download thread. Every enqueued task gets exactly one taskEnd.
package s.e.a;

public interface a {

    /** Why a task ended. WIFI_REQUIRED: the task wants Wi-Fi and the active network is not Wi-Fi. */
    enum EndCause { COMPLETED, CANCELED, ERROR, WIFI_REQUIRED }

    /** The task left the queue and starts connecting. */
    void taskStart(c task);

    /** The server answered; offset is where writing resumes (0 for a fresh file), total is 0 if unknown. */
    default void connected(c task, long offset, long total) {
    }

    /** Bytes written so far, at most once per minCallbackIntervalMs, and once more at the end. */
    default void progress(c task, long offset, long total) {
    }

    /** realCause is null for COMPLETED and CANCELED. */
    void taskEnd(c task, EndCause cause, Exception realCause);
}
