package com.huawei.updatesdk.b.f;

import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.service.event.EventDispatcher;

/** The event dispatcher under the install step's names: c(data) dispatches state 2. */
public final class c {
    private static final c INSTANCE = new c();

    public static c b() {
        return INSTANCE;
    }

    public void c(SafeIntent2 data) {
        EventDispatcher.getInstance().notifyStateTwo(data);
    }
}
