package com.huawei.hms.availableupdate;

/** An Updater that reports through a DownloadCallback; an UpdateCallback gets the events as progress. */
public interface UpdateDownloadHandler extends Updater {
    void requestUpdate(DownloadCallback callback, UpdateInfo info);

    @Override
    default void requestUpdate(UpdateCallback callback, UpdateInfo info) {
        requestUpdate((DownloadCallback) callback::onProgress, info);
    }
}
