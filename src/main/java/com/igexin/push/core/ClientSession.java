package com.igexin.push.core;

import com.igexin.push.db.DbHelper;

/** The running session of the SDK: its database and the id the server gave it. */
public class ClientSession {
    public DbHelper dbHelper;

    public static class Holder {
        private static final ClientSession INSTANCE = new ClientSession();

        public static ClientSession getInstance() {
            return INSTANCE;
        }
    }

    public static String getSessionId() {
        return PushConfig.sessionId == 0L ? null : String.valueOf(PushConfig.sessionId);
    }
}
