package app;

import android.database.sqlite.SQLiteOpenHelper;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Opens the helper's writable database on first use and hands the same one out afterwards.
 */
public final class DatabaseDelegate implements ReadOnlyProperty<Object, Object> {
    private Object database;

    @Override
    public synchronized Object getValue(Object thisRef, KProperty<?> property) {
        if (database == null) {
            database = ((SQLiteOpenHelper) thisRef).getWritableDatabase();
        }
        return database;
    }
}
