package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** A table of an {@link AbstractDb}: its name, its CREATE statement and an optional in-memory cache. */
public abstract class AbstractTable {
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    /** Fills the table's cache once its database is open. */
    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return db.helper.getWritableDatabase();
    }

    /** Inserts or replaces a row; returns its row id, or -1 when it can't be written. */
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Throwable e) {
            return -1;
        }
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
