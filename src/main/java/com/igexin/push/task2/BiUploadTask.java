/*
 * Reads every stored record as one string. When that string is not empty, it schedules a signed
 * HTTP upload of its bytes to the configured upload URL. Any throwable raised while reading or
 * scheduling is logged and does not propagate.
 */
package com.igexin.push.task2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.TaskManager;
import com.igexin.log.BaseWorker;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.download.UploadTask;
import com.igexin.push.device.FileStore;
import com.igexin.push.http.SignedHttpTask;

final class BiUploadTask extends BaseTask {

    public BiUploadTask(BiUploadManager manager) {
    }

    @Override
    public final void perform() {
        try {
            String allRecords = FileStore.readAllRecords();
            if (!TextUtils.isEmpty(allRecords)) {
                TaskManager.getInstance().schedule(
                        new SignedHttpTask(new UploadTask(SDKUrlConfig.getBiUploadServiceUrl(),
                                allRecords.getBytes())), false, true);
            }
            return;
        } catch (Throwable throwable) {
            BaseWorker.log((new StringBuilder())
                    .append(StringDecoder._se_v1("").intern())
                    .append(throwable.toString()).toString());
        }
    }
}
