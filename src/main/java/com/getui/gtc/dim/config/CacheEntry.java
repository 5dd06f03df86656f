package com.getui.gtc.dim.config;

/** A cached device fact and the time it was stored. */
public final class CacheEntry {
    public final Object value;
    public final long time;

    public CacheEntry(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
