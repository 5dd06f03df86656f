package com.igexin.push.task;

import com.igexin.push.core.PushConfig;

/** The client's reconnect state: whether reconnecting is on and the back-off policy it follows. */
public class ClientState {
    public volatile boolean active = true;
    public DelayProvider retryPolicy = new RetryDelay();

    public static class Holder {
        private static final ClientState INSTANCE = new ClientState();

        public static ClientState get() {
            return INSTANCE;
        }

        public static ClientState getInstance() {
            return INSTANCE;
        }
    }

    /** The settings' switch of the polling reconnect. */
    public static class Options {
        private static final Options INSTANCE = new Options();
        public volatile boolean enabled;

        public static Options getInstance() {
            return INSTANCE;
        }
    }

    /** The server closed the session on purpose: the back-off starts again from its first step. */
    public void reset() {
        PushConfig.retryDelay = 0L;
    }
}
