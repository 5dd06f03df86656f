package com.igexin.push.config;

import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.task.DatabaseTask;

/** Saves the heartbeat interval that the app set (d.e). */
public class ConfigManager$4 extends DatabaseTask {

    public ConfigManager$4(ConfigManager manager) {
    }

    @Override
    public void execute() {
        ConfigStore.saveString(database, ConfigManager.KEY_HEARTBEAT, String.valueOf(d.e));
    }
}
