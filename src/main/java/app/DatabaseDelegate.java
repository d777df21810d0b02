package app;

import android.database.sqlite.SQLiteOpenHelper;

import x.q.g;

/**
 * Opens the helper's writable database on first use and hands the same one out afterwards.
 */
public final class DatabaseDelegate implements x.o.a {
    private Object database;

    @Override
    public synchronized Object a(Object thisRef, g property) {
        if (database == null) {
            database = ((SQLiteOpenHelper) thisRef).getWritableDatabase();
        }
        return database;
    }
}
