/*
 * Receives progress events and the final error code and info of an update.
 */
package com.huawei.hms.availableupdate;

import java.io.File;

public interface UpdateCallback {
    void onProgress(int status, int rcode, int bytes, File file);

    void onResult(int errcode, UpdateInfo info);
}
