/*
 * Routes integer state events with an intent payload to registered observers. A single static
 * registry owns the observer list and takes that list's monitor for dispatch, register and
 * unregister, so observers run on the caller's thread while the lock is held. The notify methods
 * on the singleton each forward one fixed state code to that registry, and getListener hands out
 * the same registry for observers to register with.
 */
package com.huawei.updatesdk.service.event;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.common.log.internal.printer.Logger2;
import com.huawei.updatesdk.intent.SafeIntent2;

import java.util.ArrayList;
import java.util.List;

/**
 * Event dispatcher.
 */
public final class EventDispatcher {

    private static EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * Shared by every caller through getListener and the notify methods, so there is one observer
     * list for the whole process.
     */
    private static EventRegistry LISTENER = new EventRegistry() {
        private final List<EventObserver> observers = new ArrayList<>();

        @Override
        public void dispatch(int state, SafeIntent2 data) {
            // Because the lock is held while iterating, an observer must not register or
            // unregister from inside onEvent, since that changes the ArrayList mid-iteration and
            // throws ConcurrentModificationException; other threads wait until dispatch ends.
            synchronized (observers) {
                for (EventObserver observer : observers) {
                    observer.onEvent(state, data);
                }
            }
        }

        @Override
        public void register(EventObserver observer) {
            synchronized (observers) {
                if (observer == null) {
                    return;
                }
                // Duplicates are skipped, so an observer registered twice still gets each event
                // once and a single unregister removes it.
                if (!observers.contains(observer)) {
                    try {
                        observers.add(observer);
                    } catch (UnsupportedOperationException e) {
                        Logger2.error(StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                    } catch (ClassCastException e) {
                        Logger2.error(StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                    } catch (IllegalArgumentException e) {
                        Logger2.error(StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                    }
                }
            }
        }

        @Override
        public void unregister(EventObserver observer) {
            synchronized (observers) {
                try {
                    // Removing an observer that is absent, or null, leaves the list unchanged.
                    observers.remove(observer);
                } catch (UnsupportedOperationException e) {
                    Logger2.error(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                }
            }
        }
    };

    private EventDispatcher() {}

    /**
     * Get the dispatched event listener.
     *
     * @return the event registry
     */
    public static EventRegistry getListener() {
        return LISTENER;
    }

    /**
     * Get a singleton instance of an event dispatcher instance.
     *
     * @return EventDispatcher
     */
    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Dispatches state 1 to the registered observers.
     *
     * @param data intent data
     */
    public void notifyStateOne(SafeIntent2 data) {
        LISTENER.dispatch(1, data);
    }

    /**
     * Dispatches state 0 to the registered observers.
     *
     * @param data intent data
     */
    public void notifyStateZero(SafeIntent2 data) {
        LISTENER.dispatch(0, data);
    }

    /**
     * Dispatches state 2 to the registered observers.
     *
     * @param data intent data
     */
    public void notifyStateTwo(SafeIntent2 data) {
        LISTENER.dispatch(2, data);
    }
}
