/*
 * Wraps a Bundle with typed put and get methods, so a command's values can travel inside Intents.
 * The named methods such as putString and putInt delegate to the matching put overload, so both
 * styles write the same entry. Getters return Bundle defaults for absent keys: null for objects
 * and false for getBoolean, while the int and long getters take the default from the caller.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** The values of a command, kept in a Bundle that travels in the Intents between the app and the push service. */
public final class CommandBundle {
    private final Bundle bundle;

    public CommandBundle() {
        this(new Bundle());
    }

    public CommandBundle(Bundle bundle) {
        // A null bundle is replaced with an empty one, so the put and get methods never work on
        // null.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /**
     * Returns the wrapped Bundle itself, so changes to it also change this CommandBundle.
     */
    public Bundle getBundle() {
        return bundle;
    }

    public void put(String key, String value) {
        bundle.putString(key, value);
    }

    public void put(String key, int value) {
        bundle.putInt(key, value);
    }

    public void put(String key, long value) {
        bundle.putLong(key, value);
    }

    public void put(String key, byte[] value) {
        bundle.putByteArray(key, value);
    }

    public void put(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    public void putString(String key, String value) {
        // Overload resolution picks put(String, String) over put(String, Serializable) because
        // String is the more specific type.
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
    }

    public String getString(String key) {
        // Returns null when the key is absent or holds a value of another type.
        return bundle.getString(key);
    }

    public int getInt(String key, int defaultValue) {
        // The caller's default is returned when the key is absent.
        return bundle.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return bundle.getBoolean(key);
    }

    public Serializable getSerializable(String key) {
        return bundle.getSerializable(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return bundle.getStringArrayList(key);
    }

    public byte[] getByteArray(String key) {
        return bundle.getByteArray(key);
    }
}
