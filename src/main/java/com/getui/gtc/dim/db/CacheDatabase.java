/*
 * Names the cache database and sets its schema version to 1 for the AbstractDb base.
 */
package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return H7eed4a13._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
