package com.igexin.push.core;

/** The state of the client's connection to the push server. */
public class StateTracker {
    private static final StateTracker INSTANCE = new StateTracker();
    private State state = State.SHUTDOWN;

    public enum State {
        CONNECTED, NETWORK_CHANGED, SHUTDOWN
    }

    public static StateTracker getInstance() {
        return INSTANCE;
    }

    public void setState(State next) {
        state = next;
    }

    public State getState() {
        return state;
    }
}
