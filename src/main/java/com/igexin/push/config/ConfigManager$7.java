/*
 * Stores the IDC JSON under KEY_IDC_CONFIG. execute relies on database, which the database task
 * manager sets just before calling it.
 */
package com.igexin.push.config;

import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.task.DatabaseTask;

/** Saves the IDC list of the cloud configuration. */
public class ConfigManager$7 extends DatabaseTask {
    private final String idcJson;

    public ConfigManager$7(ConfigManager manager, String idcJson) {
        this.idcJson = idcJson;
    }

    @Override
    public void execute() {
        ConfigStore.saveString(database, ConfigManager.KEY_IDC_CONFIG, idcJson);
    }
}
