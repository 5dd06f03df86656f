/*
 * Maps each requested content URI to a file through a FileUriResolver and hands back a read-only
 * descriptor; all table operations are inert and return null or 0. The resolver needs a context,
 * so the provider's own context is set in onCreate, and the static getLocalFile builds a separate
 * resolver for callers outside the provider.
 */
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.FileUriResolver;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves the downloaded update files of the cache dir to the package installer. */
public class UpdateProvider extends ContentProvider {
    public final FileUriResolver resolver = new FileUriResolver();

    /** The file of that name in the update cache dir. */
    public static File getLocalFile(Context context, String name) {
        FileUriResolver resolver = new FileUriResolver();
        resolver.setContext(context);
        return resolver.fileInCache(name);
    }

    @Override
    public boolean onCreate() {
        resolver.setContext(getContext());
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A null result, for a URI the resolver cannot map, becomes a FileNotFoundException that
        // carries the URI.
        File file = resolver.fromUri(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opened read-only whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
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
