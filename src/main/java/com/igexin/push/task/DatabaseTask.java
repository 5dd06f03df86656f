package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

/** A step on the SDK's database; the task manager gives it the database before it runs. */
public abstract class DatabaseTask {
    public SQLiteDatabase database;

    public abstract void execute();
}
