package com.igexin.push.core.a;

/** A handler of one server command. */
public abstract class a_2 {

    public abstract boolean a(Object message);

    public abstract void a();

    public abstract void b();
}
