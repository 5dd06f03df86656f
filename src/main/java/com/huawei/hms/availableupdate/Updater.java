package com.huawei.hms.availableupdate;

/** Fetches an update package and reports to the callback. */
public interface Updater {
    void cancel();

    void requestUpdate(UpdateCallback callback, UpdateInfo info);
}
