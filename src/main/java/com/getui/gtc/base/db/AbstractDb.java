/*
 * open() builds the SQLiteOpenHelper, links each table to this database and lets each table fill
 * its cache. The CREATE statements run only when SQLite first creates the file, and onUpgrade does
 * nothing, so raising the version leaves existing tables as they are.
 */
package com.getui.gtc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A SQLite database by name and version that creates its tables and fills their caches when opened. */
public abstract class AbstractDb {
    SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final void open(Context context, final AbstractTable... tables) {
        helper = new SQLiteOpenHelper(context, getDbName(), null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (AbstractTable table : tables) {
                    db.execSQL(table.createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (AbstractTable table : tables) {
            // Tables reach the helper through this link, so it must be set before initCache runs;
            // a failing initCache is swallowed so the remaining tables still load.
            table.db = this;
            try {
                table.initCache();
            } catch (Throwable ignored) {
            }
        }
    }
}
