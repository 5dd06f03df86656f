package com.igexin.push.db;

import android.content.ContentValues;

import com.igexin.push.task.DatabaseTask;

/** A database write together with the values it writes. */
public abstract class DbTask extends DatabaseTask {
    public final ContentValues values;

    public DbTask(ContentValues values) {
        this.values = values;
    }
}
