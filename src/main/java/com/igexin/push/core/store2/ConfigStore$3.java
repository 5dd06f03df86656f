/*
 * A database task that writes PushConfig.lastUploadTime, as text, under key 68.
 */
package com.igexin.push.core.store2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.DatabaseTask;

/** Saves when the BI records were last uploaded (PushConfig.lastUploadTime). */
public class ConfigStore$3 extends DatabaseTask {
    static final int KEY_LAST_UPLOAD_TIME = 68;

    /**
     * The store is not kept, and the field is read when the task runs, so the value saved is the
     * one current at that moment.
     */
    public ConfigStore$3(ConfigStore store) {
    }

    @Override
    public void execute() {
        ConfigStore.saveString(database, KEY_LAST_UPLOAD_TIME, String.valueOf(PushConfig.lastUploadTime));
    }
}
