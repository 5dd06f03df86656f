package com.igexin.push.core.a;

/** The renamed handler base: its steps are the steps of {@link a_2}. */
public abstract class ActionBase extends a_2 {

    public abstract boolean handle(Object message);

    public abstract void init();

    public abstract void release();

    public abstract boolean isBlocking();

    @Override
    public boolean a(Object message) {
        return handle(message);
    }

    @Override
    public void a() {
        init();
    }

    @Override
    public void b() {
        release();
    }
}
