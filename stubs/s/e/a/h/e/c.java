// Small working replacement for OkDownload's BreakpointInfo (s.e.a.h.e.c): how far a task got.
// a() = copy, e() = total length (0 if unknown), f() = bytes written (total offset).
package s.e.a.h.e;

import java.io.File;

public final class c {
    public final int id;
    public final String url;
    public final File parentFile;
    public final String filename;
    private volatile long totalLength;
    private volatile long totalOffset;
    public volatile boolean completed;

    public c(int id, String url, File parentFile, String filename) {
        this.id = id;
        this.url = url;
        this.parentFile = parentFile;
        this.filename = filename;
    }

    public c a() {
        c copy = new c(id, url, parentFile, filename);
        copy.update(totalLength, totalOffset, completed);
        return copy;
    }

    public long e() {
        return totalLength;
    }

    public long f() {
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
