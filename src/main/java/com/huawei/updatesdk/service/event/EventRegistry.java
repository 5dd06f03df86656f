/*
 * Contract for an observer registry: observers are added and removed, and dispatch takes a state
 * with its intent data.
 */
package com.huawei.updatesdk.service.event;

import com.huawei.updatesdk.intent.SafeIntent2;

public interface EventRegistry {
    void dispatch(int state, SafeIntent2 data);

    void register(EventObserver observer);

    void unregister(EventObserver observer);
}
