/*
 * Stores download records in one SQLite table and exposes each operation as an RxJava source that
 * runs only when subscribed. Every operation gets its connection through getDatabase, converting
 * entries to rows with toContentValues and rows back to entries with readEntry. Update, insert and
 * delete match rows by download_url, while the id column is never written here, so SQLite assigns
 * it and the list queries sort by it. syncAll pairs UrlEntryCallable with EntryUpdater to copy
 * stored fields back onto in-memory entries.
 */
package app.download2;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.DatabaseDelegate;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class DownloadDatabase extends SQLiteOpenHelper implements DownloadDao {

    // scheme
    private static final String KEY_ID = "id";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_WEB_URL = "web_url";
    private static final String KEY_PARENT_URL = "parent_url";
    private static final String KEY_NAME = "name";
    private static final String KEY_STATE = "state";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TIME = "time";
    private static final String KEY_SIZE = "size";
    private static final String KEY_DURATION = "duration";
    private static final String DATABASE_NAME = "downloadManager";
    private static final String TABLE_NAME = "download";

    /**
     * Holds the single property reference that is handed to the database delegate on every read;
     * index 0 is its only slot.
     */
    public static final KProperty[] $$delegatedProperties;

    public final ReadOnlyProperty database$delegate = new DatabaseDelegate();

    static {
        KProperty[] properties = new KProperty[1];
        properties[0] = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DownloadDatabase.class), "database", "getDatabase()Landroid/database/sqlite/SQLiteDatabase;");
        $$delegatedProperties = properties;
    }

    /**
     * Opens the downloadManager file at schema version 2 with the default cursor factory, so a
     * file stored at an older version goes through onUpgrade.
     */
    public DownloadDatabase(Application application) {
        super(application, DownloadDatabase.DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, 2);
    }

    /**
     * Every query path goes through here; the connection comes from the delegate's getValue, so
     * how it is opened or cached is decided by DatabaseDelegate.
     */
    public static final SQLiteDatabase getDatabase(DownloadDatabase downloadDatabase) {
        return (SQLiteDatabase) downloadDatabase.database$delegate.getValue(downloadDatabase, $$delegatedProperties[0]);
    }

    /**
     * update download item if url is exists.
     */
    @Override
    public Single<Boolean> update2(DownloadEntry entry) {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row count from SQLite becomes the Boolean: no row with this URL gives false,
                // one or more gives true, and the id column stays as it was because
                // toContentValues omits it.
                return getDatabase(DownloadDatabase.this).update(TABLE_NAME, toContentValues(DownloadDatabase.this, entry), "download_url=?", new String[]{entry.downloadUrl}) > 0;
            }
        };
        // Nothing touches the database until a subscriber arrives, and an exception thrown by the
        // callable reaches that subscriber as onError.
        return new SingleFromCallable<>(callable);
    }

    /**
     * inserts if _[DownloadEntry.downloadUrl]_ does not exist
     */
    @Override
    public Single<Boolean> insertIfAbsent(DownloadEntry entry) {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLiteDatabase database = getDatabase(DownloadDatabase.this);
                String[] selectionArgs = new String[]{entry.downloadUrl};
                Cursor cursor = database.query(TABLE_NAME, null, "download_url=?", selectionArgs, null, null, "1");

                boolean entryExists;
                try {
                    // moveToFirst returns false on an empty result, so a URL with no stored row
                    // leaves entryExists false.
                    entryExists = cursor.moveToFirst();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        // Closes the cursor while keeping the original failure as the thrown
                        // exception; a failure inside close is attached to it as suppressed.
                        kotlin.io.CloseableKt.closeFinally(cursor, e);
                    }
                }

                kotlin.io.CloseableKt.closeFinally(cursor, null);
                // Inserts only when no row matched, and insert returns -1 when it fails, so the
                // Single yields false both for an existing URL and for a failed insert.
                return !entryExists ? getDatabase(DownloadDatabase.this).insert(TABLE_NAME, null, toContentValues(DownloadDatabase.this, entry)) != -1L : false;
            }
        };
        return new SingleFromCallable<>(callable);
    }

    /**
     * delete download item
     */
    @Override
    public Single<Boolean> deleteByUrl(String url) {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Removes every row with this URL and reports true when at least one was deleted.
                return getDatabase(DownloadDatabase.this).delete("download", "download_url=?", new String[]{url}) > 0;
            }
        };
        return new SingleFromCallable<>(callable);
    }

    /**
     * clear all data from database.
     */
    @Override
    public Completable clearAll() {
        Action action = new Action() {
            @Override
            public void run() {
                SQLiteDatabase database = getDatabase(DownloadDatabase.this);
                // A null where-clause deletes all rows of the table.
                database.delete("download", null, null);
                database.close();
            }
        };
        return new CompletableFromAction(action);
    }

    /**
     * update all entries from their stored rows.
     *
     * sequent update one by one
     */
    @Override
    public Completable syncAll(List<DownloadEntry> entries) {
        Action action = new Action() {
            @Override
            public void run() {
                SQLiteDatabase database = getDatabase(DownloadDatabase.this);
                // Marked successful before the loop, so endTransaction commits whatever ran in
                // between.
                database.beginTransaction();
                database.setTransactionSuccessful();

                // For each entry the stored row with the same URL is read, and its parentUrl, name
                // and state are copied onto that entry object, so the list is changed in place
                // rather than the table.
                for (DownloadEntry entry : entries) {
                    UrlEntryCallable<DownloadEntry> callable = new UrlEntryCallable<>(DownloadDatabase.this, entry.downloadUrl);
                    Maybe<DownloadEntry> storedEntry = new MaybeFromCallable<DownloadEntry>(callable);
                    EntryUpdater<DownloadEntry> updater = new EntryUpdater<>(entry);
                    // No scheduler is applied, so subscribe runs the lookup on this thread and
                    // each entry is finished before the loop moves on; a missing row completes the
                    // Maybe empty and leaves the entry untouched.
                    storedEntry.subscribe(new MaybeCallbackObserver<DownloadEntry>(updater, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
                }

                database.endTransaction();
            }
        };
        return new CompletableFromAction(action);
    }

    /**
     * get all download data.
     */
    @Override
    public Single<List<DownloadEntry>> getAll() {
        Callable<List<DownloadEntry>> callable = new Callable<List<DownloadEntry>>() {
            @Override
            public List<DownloadEntry> call() {
                // Newest id first: rows with ids 1, 2 and 3 come back as 3, 2, 1, and an empty
                // table yields an empty list.
                Cursor cursor = getDatabase(DownloadDatabase.this).query(TABLE_NAME, null, null, null, null, null, "id DESC");

                ArrayList<DownloadEntry> list;
                try {
                    list = new ArrayList<>();
                    // A new cursor sits before the first row, so the first moveToNext lands on row
                    // 0 and the loop stops after the last row.
                    while (cursor.moveToNext()) {
                        list.add(readEntry(DownloadDatabase.this, cursor));
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(cursor, e);
                    }
                }

                kotlin.io.CloseableKt.closeFinally(cursor, null);
                return list;
            }
        };
        return new SingleFromCallable<>(callable);
    }

    /**
     * get download data by [state]
     * @param state download state
     */
    @Override
    public Single<List<DownloadEntry>> getByState(int state) {
        Callable<List<DownloadEntry>> callable = new Callable<List<DownloadEntry>>() {
            @Override
            public List<DownloadEntry> call() {
                // The state int is bound as a string, and SQLite converts it for the INTEGER
                // column, so state 2 matches rows stored as 2; ordering and cursor closing work as
                // in getAll.
                Cursor cursor = getDatabase(DownloadDatabase.this).query(TABLE_NAME, null, "state=?", new String[]{String.valueOf(state)}, null, null, "id DESC");

                ArrayList<DownloadEntry> list;
                try {
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        list.add(readEntry(DownloadDatabase.this, cursor));
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(cursor, e);
                    }
                }

                kotlin.io.CloseableKt.closeFinally(cursor, null);
                return list;
            }
        };
        return new SingleFromCallable<>(callable);
    }

    /**
     * Maps every stored column except id, so the same values serve insert, where SQLite assigns
     * id, and update, where the existing id stays; filePath, tag and finished are not stored, and
     * the downloadDatabase argument is not read.
     */
    public static final ContentValues toContentValues(DownloadDatabase downloadDatabase, DownloadEntry entry) {
        ContentValues values = new ContentValues(9);
        values.put(KEY_NAME, entry.name);
        values.put(KEY_SIZE, entry.size);
        values.put(KEY_DOWNLOAD_URL, entry.downloadUrl);
        values.put(KEY_PARENT_URL, entry.parentUrl);
        values.put(KEY_WEB_URL, entry.webUrl);
        values.put(KEY_STATE, entry.state);
        values.put(KEY_TYPE, entry.type);
        values.put(KEY_TIME, entry.time);
        values.put(KEY_DURATION, entry.duration);
        return values;
    }

    /**
     * Reads the row the cursor is already on, finding each column by name so table column order
     * does not matter; fields the table lacks keep their defaults: filePath empty, tag null,
     * finished false.
     */
    public static final DownloadEntry readEntry(DownloadDatabase downloadDatabase, Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
        String webUrl = cursor.getString(cursor.getColumnIndex(KEY_WEB_URL));
        String downloadUrl = cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_URL));
        long time = cursor.getLong(cursor.getColumnIndex(KEY_TIME));
        int type = cursor.getInt(cursor.getColumnIndex(KEY_TYPE));
        DownloadEntry entry = new DownloadEntry(name, downloadUrl, webUrl, type, time);
        // The table id becomes downloadId, replacing the -1 default.
        entry.downloadId = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        entry.size = cursor.getLong(cursor.getColumnIndex(KEY_SIZE));
        entry.state = cursor.getInt(cursor.getColumnIndex(KEY_STATE));
        String parentUrl = cursor.getString(cursor.getColumnIndex(KEY_PARENT_URL));
        entry.parentUrl = parentUrl;
        entry.duration = cursor.getLong(cursor.getColumnIndex(KEY_DURATION));
        return entry;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, the rowid alias SQLite fills on insert; download_url has no
        // UNIQUE constraint, so one row per URL holds only while rows are added through
        // insertIfAbsent.
        db.execSQL(new StringBuilder("CREATE TABLE ").append(DatabaseUtils.sqlEscapeString(TABLE_NAME)).append('(')
                .append(DatabaseUtils.sqlEscapeString(KEY_ID)).append(" INTEGER PRIMARY KEY,")
                .append(DatabaseUtils.sqlEscapeString(KEY_DOWNLOAD_URL)).append(" TEXT,")
                .append(DatabaseUtils.sqlEscapeString(KEY_WEB_URL)).append(" TEXT,")
                .append(DatabaseUtils.sqlEscapeString(KEY_PARENT_URL)).append(" TEXT,")
                .append(DatabaseUtils.sqlEscapeString(KEY_NAME)).append(" TEXT,")
                .append(DatabaseUtils.sqlEscapeString(KEY_STATE)).append(" INTEGER,")
                .append(DatabaseUtils.sqlEscapeString(KEY_TYPE)).append(" INTEGER,")
                .append(DatabaseUtils.sqlEscapeString(KEY_TIME)).append(" INTEGER,")
                .append(DatabaseUtils.sqlEscapeString(KEY_SIZE)).append(" INTEGER,")
                .append(DatabaseUtils.sqlEscapeString(KEY_DURATION)).append(" INTEGER").append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change that reaches here drops the table and recreates it empty, so every
        // stored download is lost.
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseUtils.sqlEscapeString(TABLE_NAME));
        onCreate(db);
    }
}
