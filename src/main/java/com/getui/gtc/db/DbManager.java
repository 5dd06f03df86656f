/*
 * ConfigHolder is built once, when the nested class is first initialized. Its constructor opens
 * PushDatabase with GtcProvider's context at that moment and hands it both table objects, so the
 * database opens on the first getInstance call.
 */
package com.getui.gtc.db;

import com.getui.gtc.base.GtcProvider;

/** Opens the GTC database with its tables on first use. */
public final class DbManager {

    public static final class ConfigHolder {
        private static final ConfigHolder instance = new ConfigHolder();

        public final LocalStore store = new LocalStore();
        public final TimestampTable downloadStore = new TimestampTable();

        private ConfigHolder() {
            new PushDatabase().open(GtcProvider.context(), store, downloadStore);
        }

        public static ConfigHolder getInstance() {
            return instance;
        }
    }
}
