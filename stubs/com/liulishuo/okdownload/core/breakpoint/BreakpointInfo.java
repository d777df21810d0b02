// Small working replacement for OkDownload's BreakpointInfo: how far a task got.
// getTotalLength() is 0 if unknown, getTotalOffset() = bytes written.
package com.liulishuo.okdownload.core.breakpoint;

import java.io.File;

/**
 * Stores total length and offset as plain fields set by update, where the real BreakpointInfo sums
 * them from its per-block infos.
 */
public final class BreakpointInfo {
    public final int id;
    public final String url;
    public final File parentFile;
    public final String filename;
    private volatile long totalLength;
    private volatile long totalOffset;
    public volatile boolean completed;

    public BreakpointInfo(int id, String url, File parentFile, String filename) {
        this.id = id;
        this.url = url;
        this.parentFile = parentFile;
        this.filename = filename;
    }

    public BreakpointInfo copy() {
        BreakpointInfo copy = new BreakpointInfo(id, url, parentFile, filename);
        copy.update(totalLength, totalOffset, completed);
        return copy;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getTotalOffset() {
        return totalOffset;
    }

    public void update(long totalLength, long totalOffset, boolean completed) {
        this.totalLength = totalLength;
        this.totalOffset = totalOffset;
        this.completed = completed;
    }

    @Override
    public String toString() {
        return "BreakpointInfo{id=" + id + ", " + totalOffset + "/" + totalLength + ", " + new File(parentFile, filename) + "}";
    }
}
