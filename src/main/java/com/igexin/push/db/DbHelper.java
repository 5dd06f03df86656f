/*
 * Opens the SDK's database at version 1 and wraps calls to update, delete and query. update,
 * delete and queryOrdered take parallel arrays of column names and values, and turn the names into
 * a where-clause joined with AND whose values are bound as arguments.
 */
package com.igexin.push.db;

import apkmanager.stringen.v1.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's database, with where-clauses built from column names and values. */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, StringDecoder._se_v1("").intern(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Example: {"a","b"} gives "a = ? AND b = ?". An empty array gives an empty string, which
     * Android takes as no filter, so the call then covers every row.
     */
    private static String where(String[] columns) {
        StringBuilder where = new StringBuilder();
        for (String column : columns) {
            where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ?");
        }
        return where.toString();
    }

    /**
     * The args must match the columns in count and order, one bound value for each "?".
     */
    public void update(String table, ContentValues values, String[] columns, String[] args) {
        getWritableDatabase().update(table, values, where(columns), args);
    }

    public void delete(String table, String[] columns, String[] args) {
        getWritableDatabase().delete(table, where(columns), args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * Here columns names the filter columns, not a projection, so every column of the table is
     * returned.
     */
    public Cursor queryOrdered(String table, String[] columns, String[] args, String orderBy) {
        return getReadableDatabase().query(table, null, where(columns), args, null, null, orderBy);
    }
}
