/*
 * Process-wide singleton owning one RsaSignatureManager; a(Context) creates it once with
 * double-checked locking on the volatile field, so the first caller's context is the one kept, and
 * a() returns the manager.
 */
package com.vivo.push.security;

import android.content.Context;

/** The client's signature manager. */
public final class d {
    private static volatile d instance;
    private final SignatureManager manager;

    private d(Context context) {
        this.manager = new RsaSignatureManager(context);
    }

    public static d a(Context context) {
        if (instance == null) {
            synchronized (d.class) {
                if (instance == null) {
                    instance = new d(context);
                }
            }
        }
        return instance;
    }

    public SignatureManager a() {
        return this.manager;
    }
}
