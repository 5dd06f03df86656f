/*
 * Holds one server's host spec (name) and port, plus the result of its latest successful probe:
 * the measured address, the connect time and the completion timestamp. A measurement is handed out
 * once: resolve returns the address while it is younger than ConnectConstants.ADDRESS_TTL and
 * unused, and otherwise falls back to name and counts a failure. update installs a fresh
 * measurement and clears both counters, clear drops the measurement, and isAvailable consumes
 * accumulated failures. The public state methods other than getCost and toJson synchronize on the
 * instance.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerAddress {
    private static final String EMPTY_TAG = "";

    public int port;
    /**
     * Integer.MAX_VALUE marks "not measured", so unmeasured servers sort last by getCost; toJson
     * omits this value.
     */
    public long timeout = Integer.MAX_VALUE;
    /**
     * -1 marks that there is no measurement; toJson omits this value.
     */
    public long timestamp = -1;
    private String name;
    public String address;
    public boolean usable = true;
    private final int version = 1;

    /**
     * Counts how many times the current measurement was handed out by resolve(true). Any value
     * above zero makes isValid false.
     */
    private int useCount; // 使用次数
    /**
     * Counts resolves that fell back to the name since the last successful update.
     */
    private int failCount;

    public ServerAddress() {
    }

    public ServerAddress(String name, int port) {
        this.name = name;
        this.port = port;
    }

    public final synchronized String getName() {
        return name;
    }

    public final synchronized void setName(String name) {
        this.name = name;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    private void setUsable(boolean usable) {
        this.usable = usable;
    }

    private String getAddress() {
        return address;
    }

    private int getPort() {
        return port;
    }

    private void reset() {
        address = null;
        useCount = 0;
        usable = true;
    }

    private boolean isValid() {
        // All three conditions must hold: the address is measured, it is within ADDRESS_TTL ms of
        // its completion time, and it has not yet been handed out.
        return (address != null) && (System.currentTimeMillis() - timestamp) <= ConnectConstants.ADDRESS_TTL && useCount <= 0;
    }

    /**
     * Trace after update: resolve(true) returns the address and sets useCount to 1. The next
     * resolve(true) fails isValid, resets, sets failCount to 1 and returns name. With false, the
     * address can be returned repeatedly until it expires.
     */
    public final synchronized String resolve(boolean incUseCount) {
        if (isValid()) {
            if (incUseCount) {
                useCount++;
            }
            // usable turns false whenever a measured address is handed out, and returns to true on
            // reset or clear.
            usable = false;
            return address;
        }
        reset();
        BaseWorker.log(StringDecoder._se_v1("").intern() + name);
        if (incUseCount) {
            this.failCount++;
        }
        return name;
    }

    /**
     * Called after a successful probe. Clearing both counters makes the new address resolvable
     * immediately.
     */
    public final synchronized void update(String strAddress, long timeout, long timestamp) {
        address = strAddress;
        this.timeout = timeout;
        this.timestamp = timestamp;
        useCount = 0;
        failCount = 0;
        usable = false;
    }

    /**
     * failCount is kept, so failures recorded before clearing still affect isAvailable.
     */
    public final synchronized void clear() {
        address = null;
        timeout = Integer.MAX_VALUE;
        timestamp = -1;
        usable = true;
        useCount = 0;
    }

    /** The measured connect time, by which servers are ordered. */
    public final long getCost() {
        return getTimeout();
    }

    public final synchronized long getTimeout() {
        return timeout;
    }

    /**
     * Returns false at most once per batch of failures, because the false answer also zeroes
     * failCount. The next call then returns true unless resolve records a new failure.
     */
    public final synchronized boolean isAvailable() {
        if (isValid()) {
            return true;
        }
        if (failCount <= 0) {
            return true;
        }
        failCount = 0;
        return false;
    }

    public final synchronized void resetCounters() {
        useCount = 0;
        failCount = 0;
    }

    /**
     * Returns null unless both name and a measured address exist, or if JSON building fails. The
     * sentinel timeout and timestamp are left out.
     */
    public final JSONObject toJson() {
        if (name != null && address != null) {
            try {
                JSONObject serverJson = new JSONObject();
                serverJson.put(StringDecoder._se_v1("").intern(), name);
                serverJson.put(StringDecoder._se_v1("").intern(), address);
                if (timeout != Integer.MAX_VALUE) {
                    serverJson.put(StringDecoder._se_v1("").intern(), timeout);
                }
                serverJson.put(StringDecoder._se_v1("").intern(), port);
                if (timestamp != -1) {
                    serverJson.put(StringDecoder._se_v1("").intern(), timestamp);
                }
                serverJson.put(StringDecoder._se_v1("").intern(), usable);
                serverJson.put(StringDecoder._se_v1("").intern(), version);
                return serverJson;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
