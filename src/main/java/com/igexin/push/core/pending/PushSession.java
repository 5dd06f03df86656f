package com.igexin.push.core.pending;

/** An item that waits for PushActivity, known by its id. */
public class PushSession {
    private long id;

    public long getId() {
        return id;
    }
}
