package com.igexin.push.core.pending;

/** An item that waits for PushActivity, known by its id. */
public class PushSession {
    private final long id;

    public PushSession(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
