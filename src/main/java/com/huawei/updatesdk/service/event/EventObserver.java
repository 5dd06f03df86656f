/*
 * Callback for one state change, given the int state and its intent data.
 */
package com.huawei.updatesdk.service.event;

import com.huawei.updatesdk.intent.SafeIntent2;

public interface EventObserver {
    void onEvent(int state, SafeIntent2 data);
}
