/*
 * Keeps one process-wide list of strings. getInstance returns the single instance, which the
 * nested holder class creates when that class is first loaded. Callers never get the list itself:
 * they read a copy through copyItems or test it with hasItems.
 */
package com.vivo.push.registry;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

public final class TagRegistry {
    private static String[] keys = new String[]{StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern()};
    private ArrayList<String> items;

    private TagRegistry() {
        this.items = null;
        this.items = new ArrayList<>();
    }

    public TagRegistry(byte b) {
        this();
    }

    public static TagRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public final ArrayList<String> copyItems() {
        // This is a new ArrayList, so a caller that adds to or removes from it leaves the
        // registry's own list unchanged.
        return new ArrayList<>(this.items);
    }

    public final boolean hasItems() {
        // Returns false both when the list is null and when it is empty.
        return this.items != null && this.items.size() != 0;
    }

    public static final class InstanceHolder {
        private static TagRegistry INSTANCE = new TagRegistry((byte) 0);

        public static TagRegistry getInstance() {
            return INSTANCE;
        }
    }
}
