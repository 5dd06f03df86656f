package com.igexin.push.core.a;

import com.igexin.scheduler.AlarmTaskScheduler;

/**
 * The push core's dispatcher b_2 as the transport calls it: packets go to the task engine's handlers (b_2 is one
 * of them), and the state hooks are b_2's periodic helpers.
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
        b_2.m();
    }

    public static void refresh() {
        b_2.e();
    }

    public static void refreshState() {
        b_2.k();
    }

    public static void handleConnected() {
        b_2.g();
    }

    public static void clearStale() {
        b_2.j();
    }

    public static void clearExpired() {
        b_2.l();
    }
}
