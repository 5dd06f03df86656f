/*
 * Holds one network's probed servers sorted by cost, the probe counts and times, and the chosen
 * strategy. apply swaps the list under serversLock, and setStrategy keeps forced in step with the
 * strategy.
 */
package com.igexin.push.connect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The probed servers of one network, fastest first, with the probing's counts and strategy. */
public class TransferState {
    public static String logTag = TransferState.class.getName();
    public int successCount;
    public long lastSuccess;
    public long lastFailure;
    public Strategy strategy = Strategy.PRIMARY;
    public final AtomicBoolean forced = new AtomicBoolean(false);
    public final Object serversLock = new Object();
    public int revision;
    public final List<ServerAddress> servers = new ArrayList<>();
    /**
     * Sorts by ascending cost, so costs 120 and 40 come out as 40 then 120.
     */
    public final Comparator<ServerAddress> costOrder = new Comparator<ServerAddress>() {
        @Override
        public int compare(ServerAddress first, ServerAddress second) {
            return Long.compare(first.getCost(), second.getCost());
        }
    };

    public enum Strategy {
        PRIMARY(0), FALLBACK(1);

        public final int code;

        Strategy(int code) {
            this.code = code;
        }

        public static Strategy fromCode(int code) {
            // Every code but 1 gives PRIMARY, so a stored 0 and an unknown 7 both read as PRIMARY.
            return code == FALLBACK.code ? FALLBACK : PRIMARY;
        }
    }

    public void apply(List<ServerAddress> list) {
        synchronized (serversLock) {
            servers.clear();
            servers.addAll(list);
            Collections.sort(servers, costOrder);
            // The revision grows once per apply, which tells readers that the list was replaced.
            revision++;
        }
    }

    public void setStrategy(Strategy next) {
        strategy = next;
        // forced is true exactly when the new strategy is FALLBACK.
        forced.set(next == Strategy.FALLBACK);
    }
}
