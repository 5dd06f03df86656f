/*
 * Receives download status events with progress, total and target file.
 */
package com.huawei.hms.availableupdate;

import java.io.File;

public interface DownloadCallback {
    void onDownloadEvent(int status, int progress, int total, File file);
}
