// Small working replacement for OkDownload's DownloadTask: downloads url over OkHttp into
// parentDir/filename on a background thread, resuming a partial file with a Range header.
// Start it with enqueue(listener).
package com.liulishuo.okdownload;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStore;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.exception.NetworkPolicyException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    public final String url;
    public final File parentFile;
    public final String filename;
    public final int readBufferSize;
    public final int flushBufferSize;
    public final int syncBufferSize;
    public final int syncBufferIntervalMs;
    public final boolean autoCallbackToUIThread;
    public final int minIntervalMillisCallbackProcess;
    public final Map<String, List<String>> headers;
    public final boolean passIfAlreadyCompleted;
    public final boolean wifiRequired;
    /** id in the breakpoint store: the same url, folder and file name always get the same id. */
    private final int id;
    private volatile Object tag;
    /** listener of the last enqueue */
    private volatile DownloadListener listener;

    private final AtomicBoolean running = new AtomicBoolean();
    private volatile boolean canceled;
    private volatile Call call;

    public DownloadTask(String url, Uri uri, int priority, int readBufferSize, int flushBufferSize, int syncBufferSize,
             int syncBufferIntervalMs, boolean autoCallbackToUIThread, int minIntervalMillisCallbackProcess,
             Map<String, List<String>> headers, String filename, boolean passIfAlreadyCompleted,
             boolean wifiRequired, Boolean filenameFromResponse, Integer connectionCount, Boolean preAllocateLength) {
        // priority, filenameFromResponse, connectionCount and preAllocateLength are accepted and unused:
        // one connection, no pre-allocation, and a missing filename comes from the URL
        if (!Util.isUriFileScheme(uri)) {
            throw new IllegalArgumentException("only file:// folders are supported: " + uri);
        }
        this.url = url;
        this.parentFile = new File(uri.getPath()).getAbsoluteFile();
        this.filename = filename != null ? filename : nameFromUrl(url);
        this.readBufferSize = readBufferSize > 0 ? readBufferSize : 4096;
        this.flushBufferSize = flushBufferSize > 0 ? flushBufferSize : 16384;
        this.syncBufferSize = syncBufferSize > 0 ? syncBufferSize : 65536;
        this.syncBufferIntervalMs = syncBufferIntervalMs;
        this.autoCallbackToUIThread = autoCallbackToUIThread;
        this.minIntervalMillisCallbackProcess = minIntervalMillisCallbackProcess;
        this.headers = headers;
        this.passIfAlreadyCompleted = passIfAlreadyCompleted;
        this.wifiRequired = wifiRequired;
        this.id = OkDownload.with().breakpointStore().findOrCreateId(this);
    }

    private static String nameFromUrl(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return path == null || path.isEmpty() ? "download" : path;
    }

    public File getFile() {
        return new File(parentFile, filename);
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public DownloadListener getListener() {
        return listener;
    }

    /** Breakpoint info of this task (null before its first start, or after the store dropped it). */
    public BreakpointInfo getInfo() {
        return OkDownload.with().breakpointStore().get(id);
    }

    /** Queues the download; ignored while this task is already queued or running. */
    public void enqueue(DownloadListener listener) {
        // A repeated enqueue gets no callback here, whereas OkDownload ends the new request at
        // once with taskEnd and EndCause.SAME_TASK_BUSY.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        this.listener = listener;
        this.canceled = false;
        // checked on the calling thread; a network that can't be read counts as allowed
        boolean networkAllowed = !wifiRequired || OkDownload.with().onWifi();
        OkDownload.with().executor.execute(() -> run(listener, networkAllowed));
    }

    /** Cancels: a queued or running download ends with CANCELED and keeps its partial file. */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void run(DownloadListener listener, boolean networkAllowed) {
        BreakpointStore store = OkDownload.with().breakpointStore();
        EndCause cause;
        Exception error = null;
        synchronized (store.lock(id)) {
            post(() -> listener.taskStart(this));
            BreakpointInfo info = store.createOrGet(this);
            try {
                if (canceled) {
                    cause = EndCause.CANCELED;
                } else if (!networkAllowed) {
                    cause = EndCause.ERROR;
                    error = new NetworkPolicyException();
                } else {
                    download(listener, info);
                    cause = EndCause.COMPLETED;
                }
            } catch (Exception e) {
                if (canceled) {
                    cause = EndCause.CANCELED;
                } else {
                    cause = EndCause.ERROR;
                    error = e;
                }
            } finally {
                call = null;
                running.set(false);
            }
        }
        EndCause endCause = cause;
        Exception realCause = error;
        post(() -> listener.taskEnd(this, endCause, realCause));
    }

    private void download(DownloadListener listener, BreakpointInfo info) throws IOException {
        File file = getFile();
        if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
            throw new IOException("can't create folder " + parentFile);
        }
        long offset = file.isFile() ? file.length() : 0;
        if (passIfAlreadyCompleted && info.completed && offset == info.getTotalLength()) {
            return;
        }
        Response response = execute(offset);
        try {
            if (offset > 0 && response.code() == 416) {
                // the range starts at or past the end: the file is whole if the server says so
                long total = totalFromContentRange(response.header("Content-Range"));
                response.close();
                if (total == offset) {
                    info.update(total, offset, true);
                    post(() -> listener.progress(this, total, total));
                    return;
                }
                offset = 0;
                response = execute(0);
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            boolean append = offset > 0 && response.code() == 206;
            if (!append) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long length = body == null ? -1 : body.contentLength();
            long total = append ? totalFromContentRange(response.header("Content-Range")) : length;
            if (total <= 0 && length >= 0) {
                total = offset + length;
            }
            long knownTotal = Math.max(total, 0);
            info.update(knownTotal, offset, false);
            long startOffset = offset;
            post(() -> listener.connected(this, startOffset, knownTotal));
            if (body == null) {
                throw new IOException("empty response for " + url);
            }
            offset = write(listener, info, body.byteStream(), file, append, offset, knownTotal);
            info.update(knownTotal > 0 ? knownTotal : offset, offset, true);
            long end = offset;
            long endTotal = info.getTotalLength();
            post(() -> listener.progress(this, end, endTotal));
        } finally {
            response.close();
        }
    }

    private Response execute(long offset) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    builder.addHeader(header.getKey(), value);
                }
            }
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call newCall = OkDownload.with().client.newCall(builder.build());
        call = newCall;
        if (canceled) {
            newCall.cancel();
        }
        return newCall.execute();
    }

    private long write(DownloadListener listener, BreakpointInfo info, InputStream in, File file, boolean append, long offset,
                       long total) throws IOException {
        byte[] buffer = new byte[readBufferSize];
        long lastCallback = System.currentTimeMillis();
        long lastSync = lastCallback;
        long unsynced = 0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file, append), flushBufferSize)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (canceled) {
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, n);
                offset += n;
                unsynced += n;
                long now = System.currentTimeMillis();
                if (unsynced >= syncBufferSize || now - lastSync >= syncBufferIntervalMs) {
                    // Only flushes the buffer into the file, with no sync to storage; OkDownload
                    // syncs the file to disk at these thresholds.
                    out.flush();
                    unsynced = 0;
                    lastSync = now;
                }
                info.update(total, offset, false);
                if (now - lastCallback >= minIntervalMillisCallbackProcess) {
                    lastCallback = now;
                    long current = offset;
                    post(() -> listener.progress(this, current, total));
                }
            }
        }
        return offset;
    }

    /** "bytes 100-199/1000" or "bytes * /1000" -> 1000; -1 when absent or unknown. */
    private static long totalFromContentRange(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        try {
            return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException notANumber) {
            return -1;
        }
    }

    private void post(Runnable callback) {
        if (autoCallbackToUIThread) {
            OkDownload.with().mainHandler().post(callback);
        } else {
            callback.run();
        }
    }

    /** Builder: (url, parent folder path, file name); build() uses the default settings. */
    public static class Builder {
        private final String url;
        private final String parentPath;
        private final String filename;

        public Builder(String url, String parentPath, String filename) {
            this.url = url;
            this.parentPath = parentPath;
            this.filename = filename;
        }

        public DownloadTask build() {
            // passIfAlreadyCompleted is false here, so a finished file is requested again;
            // OkDownload's builder defaults it to true.
            return new DownloadTask(url, Uri.fromFile(new File(parentPath)), 0, 4096, 16384, 65536, 2000, true, 3000,
                    null, filename, false, false, null, null, null);
        }
    }
}
