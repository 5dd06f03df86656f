package com.vivo.push;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the SDK's bound IPC client to the vendor's push service, a host that can't run here: it never binds, so
 * it is never available and sends nothing; the sender then falls back to its Intent route.
 */
public final class b_2 {
    public static b_2 a(Context context, String action) {
        return new b_2();
    }

    /** Whether the service is bound. */
    public boolean a() {
        return false;
    }

    /** Sends the message over the binding. */
    public boolean a(Bundle message) {
        return false;
    }
}
