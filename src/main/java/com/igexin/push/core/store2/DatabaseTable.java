package com.igexin.push.core.store2;

import android.database.sqlite.SQLiteDatabase;

/** A table the SDK keeps in its database; the two names of each step lead to the same step. */
public interface DatabaseTable {

    default void load(SQLiteDatabase db) {
        loadFromDatabase(db);
    }

    default void loadFromDatabase(SQLiteDatabase db) {
    }

    default void save(SQLiteDatabase db) {
        onUpgrade(db);
    }

    default void onUpgrade(SQLiteDatabase db) {
    }

    default void release() {
        onStart();
    }

    default void onStart() {
    }
}
