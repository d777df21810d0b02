/*
 * Describes one download as a serializable record whose stored fields DownloadDatabase writes and
 * reads, while filePath, tag and finished exist only in memory. Equality and hashing use name,
 * downloadUrl, webUrl, type and time alone.
 */
package app.download2;

import java.io.Serializable;
import java.util.Objects;

public final class DownloadEntry implements Serializable {
    public String name;
    public final String downloadUrl;
    public String webUrl;
    public final long time;
    public int type;
    public long duration;
    /**
     * Stays -1 until the entry is rebuilt from a stored row, where readEntry sets it to the table
     * id.
     */
    public int downloadId = -1;
    public int state = 1;
    public boolean finished;

    public long size = -1L;
    public String parentUrl = "";

    public String filePath = "";
    public String tag;

    public final void setParentUrl(String s) {
        this.parentUrl = s;
    }

    public final void setName(String s) {
        this.name = s;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public DownloadEntry(String name, String downloadUrl, String webUrl, int type, long time) {
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.webUrl = webUrl;
        this.type = type;
        this.time = time;
    }

    /**
     * Concatenates with no separator: parentUrl /files/ and name a.mp4 give /files/a.mp4, so
     * parentUrl has to end with its own separator.
     */
    public final String getFullPath() {
        return parentUrl + name;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DownloadEntry) {
                DownloadEntry entry = (DownloadEntry) other;
                // state, size, downloadId and the other extras are ignored, so two entries for one
                // download in different states compare equal; changing name or webUrl changes both
                // equality and the hash.
                if (Objects.equals(name, entry.name) && Objects.equals(downloadUrl, entry.downloadUrl) && Objects.equals(webUrl, entry.webUrl) && type == entry.type && time == entry.time) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result *= 31;
        result += downloadUrl != null ? downloadUrl.hashCode() : 0;
        result *= 31;
        result += webUrl != null ? webUrl.hashCode() : 0;
        result *= 31;
        result += type;
        result *= 31;
        result += Long.hashCode(time);
        return result;
    }

    @Override
    public String toString() {
        return "DownloadEntry(name=" + name + ", downloadUrl=" + downloadUrl + ", webUrl=" + webUrl + ", type=" + type + ", time=" + time + ")";
    }
}
