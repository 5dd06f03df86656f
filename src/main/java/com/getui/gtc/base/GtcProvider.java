/*
 * A ContentProvider used only as an early hook: the system calls its onCreate before
 * Application.onCreate, and that call stores the application context in a static field. Other GTC
 * classes, such as CommonUtil and SecureCryptTools, read it through context(). Every data method
 * is a no-op that returns null or 0.
 */
package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/** Keeps the application context for the GTC classes; the system creates it when the app starts. */
public class GtcProvider extends ContentProvider {
    private static Context context;

    /**
     * Returns null until onCreate or setContext has run with a non-null context.
     */
    public static Context context() {
        return context;
    }

    /**
     * Prefers the application context so the static field does not hold an Activity; a null
     * argument leaves the current value untouched.
     */
    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
