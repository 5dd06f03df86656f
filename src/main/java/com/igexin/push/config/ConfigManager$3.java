package com.igexin.push.config;

import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.task.DatabaseTask;

/** Saves the gateway heartbeat interval that the app set (d.d). */
public class ConfigManager$3 extends DatabaseTask {

    public ConfigManager$3(ConfigManager manager) {
    }

    @Override
    public void execute() {
        ConfigStore.saveString(database, ConfigManager.KEY_GATEWAY_HEARTBEAT, String.valueOf(d.d));
    }
}
