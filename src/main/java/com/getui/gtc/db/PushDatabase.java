/*
 * Supplies the database name and a fixed schema version of 1 to the base database class.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class PushDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
