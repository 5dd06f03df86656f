/*
 * Stores the raw configuration under KEY_CONFIG. execute relies on database, which the database
 * task manager sets just before it runs.
 */
package com.igexin.push.config;

import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.task.DatabaseTask;

/** Saves the raw cloud configuration. */
public class ConfigManager$8 extends DatabaseTask {
    private final String config;

    public ConfigManager$8(ConfigManager manager, String config) {
        this.config = config;
    }

    @Override
    public void execute() {
        ConfigStore.saveString(database, ConfigManager.KEY_CONFIG, config);
    }
}
