/*
 * Looks up the first row whose download_url equals the given URL and returns it as a
 * DownloadEntry, or null when none matches. The last query argument limits the result to one row,
 * and the cursor is closed whether reading succeeds or fails.
 */
package app.download2;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class UrlEntryCallable<V> implements Callable {
    public final DownloadDatabase database;
    public final String url;

    @Override
    public Object call() {
        Cursor cursor = DownloadDatabase.getDatabase(database).query(
                "download",
                null,
                "download_url=?",
                new String[] {url},
                null,
                null,
                null,
                "1");
        try {
            return cursor.moveToFirst() ? DownloadDatabase.readEntry(database, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public UrlEntryCallable(DownloadDatabase database, String url) {
        this.database = database;
        this.url = url;
    }
}
