/*
 * Holds the resume state of a download, namely its source url, expected size, hash and the bytes
 * received so far, and persists it in private SharedPreferences named per package. load fills the
 * fields and falls back to empty strings and zeros. set starts a fresh download with zero received
 * bytes but does not save it. updateAndSave records progress and writes all four values, and
 * matches decides whether the saved progress belongs to the same download.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateCache {
    public String url;

    public int size;

    public String hash;

    public int receivedBytes;

    public int getReceivedBytes() {
        return receivedBytes;
    }

    public void updateAndSave(Context context, int receivedBytes, String packageName) {
        this.receivedBytes = receivedBytes;
        save(context, packageName);
    }

    /**
     * Missing keys yield empty strings and 0, so a cache that was never saved only matches a
     * request with an empty url, an empty hash and size 0.
     */
    public void load(Context context, String packageName) {
        SharedPreferences sp =
                context.getSharedPreferences(StringDecoder.decode("").intern() + packageName, Context.MODE_PRIVATE);
        this.url = sp.getString(StringDecoder.decode("").intern(), "");
        this.size = sp.getInt(StringDecoder.decode("").intern(), 0);
        this.hash = sp.getString(StringDecoder.decode("").intern(), "");
        this.receivedBytes = sp.getInt(StringDecoder.decode("").intern(), 0);
    }

    /**
     * Only changes the fields in memory; nothing is persisted until save or updateAndSave runs.
     */
    public void set(String url, int size, String hash) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        this.receivedBytes = 0;
    }

    public int getSize() {
        return this.size;
    }

    public final void save(Context context, String packageName) {
        SharedPreferences.Editor pe =
                context.getSharedPreferences(StringDecoder.decode("").intern() + packageName, Context.MODE_PRIVATE)
                        .edit();
        pe.putString(StringDecoder.decode("").intern(), this.url);
        pe.putInt(StringDecoder.decode("").intern(), this.size);
        pe.putString(StringDecoder.decode("").intern(), this.hash);
        pe.putInt(StringDecoder.decode("").intern(), this.receivedBytes);
        // commit writes synchronously and waits for the disk, so a call from the main thread
        // blocks until the write finishes.
        pe.commit();
    }

    /**
     * Example: a cached size of 100 with 120 received bytes fails even when url, size and hash
     * agree, because the received count must not exceed the size; a null url or hash, whether
     * passed in or stored, also fails.
     */
    public boolean matches(String url, int size, String hash) {
        return url != null
                && hash != null
                && this.url != null
                && this.url.equals(url)
                && this.size == size
                && this.hash != null
                && this.hash.equals(hash)
                && this.receivedBytes <= this.size;
    }
}
