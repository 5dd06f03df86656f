package com.igexin.push.core;

/** The state of the client's connection to the push server. */
public class ClientStateMachine {
    private static final ClientStateMachine INSTANCE = new ClientStateMachine();
    private State state = State.SHUTDOWN;

    public enum State {
        CONNECTED, NETWORK_CHANGED, SHUTDOWN
    }

    public static ClientStateMachine getInstance() {
        return INSTANCE;
    }

    public void moveTo(State next) {
        state = next;
    }

    public State getState() {
        return state;
    }
}
