package com.igexin.push.core.i;

/** A popup item shown for a message: its id and the message key it belongs to. */
public class a {
    private final long id;
    private final String messageKey;

    public a(long id, String messageKey) {
        this.id = id;
        this.messageKey = messageKey;
    }

    public long a() {
        return id;
    }

    public String b() {
        return messageKey;
    }
}
