package com.vivo.push;

import android.content.Intent;

/**
 * A command under the short names that the sender uses: the package it comes from, and its writing into an Intent or a
 * message to the push service. {@link PushCommand} gives the rest.
 */
public abstract class o {
    private String packageName;

    /** The package that sends the command. */
    public final String a() {
        return packageName;
    }

    public final void a(String packageName) {
        this.packageName = packageName;
    }

    /** Writes the command into the Intent. */
    public final void a(Intent intent) {
        intent.putExtras(toBundle().getBundle());
    }

    /** Writes the command into the Intent of the signed route. */
    public final void b(Intent intent) {
        a(intent);
    }

    /** Whether the command goes to the service's second (persistent) entry. */
    public final boolean c() {
        return isPersistent();
    }

    /** Writes the command into the message for the bound service. */
    public final void a(a_2 message) {
        message.b().putAll(toBundle().getBundle());
    }

    public abstract boolean isPersistent();

    public abstract CommandBundle toBundle();
}
