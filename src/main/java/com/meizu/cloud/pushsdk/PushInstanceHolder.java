/*
 * Lazily creates one process-wide holder and, inside it, one PendingIntentQueue. Both are made
 * under synchronized methods, so concurrent callers share the same instances.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.message.dispatch.PendingIntentQueue;

/** Holds the one queue of notifications that wait for the screen (its receiver is registered once). */
public class PushInstanceHolder {
    private static PushInstanceHolder instance;
    private final Context context;
    private PendingIntentQueue intentQueue;

    private PushInstanceHolder(Context context) {
        // Only the application context is kept, so the holder does not retain an activity or a
        // service.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is used, and the context passed by any later call is ignored.
     */
    public static synchronized PushInstanceHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PushInstanceHolder(context);
        }
        return instance;
    }

    public synchronized PendingIntentQueue getIntentQueue() {
        if (intentQueue == null) {
            intentQueue = new PendingIntentQueue(context);
        }
        return intentQueue;
    }
}
