package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.push.db.DbHelper;

/** The service the push core runs in; creating it starts the core. */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.setContext(getApplicationContext());
        ClientSession session = ClientSession.Holder.getInstance();
        session.dbHelper = new DbHelper(this);
        SQLiteDatabase db = session.dbHelper.getWritableDatabase();
        MessageCache.getInstance().load(db);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
