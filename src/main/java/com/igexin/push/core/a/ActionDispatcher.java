package com.igexin.push.core.a;

import com.igexin.scheduler.AlarmTaskScheduler;

/**
 * The push core's dispatcher as the transport calls it (written by the transport's part in the plainest form; the
 * push core's dispatcher b_2 holds the message logic): packets go to the task engine's handlers, the state hooks
 * are the core's.
 */
public class ActionDispatcher {
    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /** Hands a packet to the handlers registered with the task engine. */
    public void dispatch(Object message) {
        AlarmTaskScheduler.getInstance().dispatchFailed(message);
        AlarmTaskScheduler.getInstance().interruptDispatch();
    }

    public static void checkState() {
    }

    public static void refresh() {
    }

    public static void refreshState() {
    }

    public static void handleConnected() {
    }

    public static void clearStale() {
    }

    public static void clearExpired() {
    }
}
