/*
 * Sets the device id in memory first, then writes it to the settings table through ConfigStore,
 * using a writable database from the client session's helper instead of a database that is handed
 * in.
 */
package com.igexin.push.core.store;

import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.scheduler.ScheduledTask;

/** Saves a regenerated device id through the settings store. */
public class SaveStringTask extends ScheduledTask {
    private final String value;

    /**
     * The store argument is not kept.
     */
    public SaveStringTask(ConfigStore store, String value) {
        this.value = value;
    }

    @Override
    public void execute() {
        PushConfig.deviceId = value;
        ConfigStore.saveString(ClientSession.Holder.getInstance().dbHelper.getWritableDatabase(), ConfigStore.KEY_DEVICE_ID, value);
    }
}
