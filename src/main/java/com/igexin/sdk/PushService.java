package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.a.b_2;
import com.igexin.push.core.o;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.push.db.DbHelper;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.task.codec.FrameCodec;
import com.igexin.push.task.codec.PushMessageConverter;
import com.igexin.scheduler.AlarmTaskScheduler;

/**
 * The service the push core runs in. Creating it starts the core: the context, the settings and the upstream queue
 * from the database, the task engine, the codec chain of the connection with b_2 as the dispatcher of its packets,
 * the action plug-ins, the server probing and the timers. Each start command goes to b_2.
 */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.setContext(getApplicationContext());
        ClientSession session = ClientSession.Holder.getInstance();
        session.dbHelper = new DbHelper(this);
        try {
            SQLiteDatabase db = session.dbHelper.getWritableDatabase();
            ConfigStore.getInstance().load(db);
            MessageCache.getInstance().load(db);
        } catch (Exception ignored) {
            // as in the SDK's database tasks: without the database the rest of the start still runs
        }
        AlarmTaskScheduler.getInstance().init(this);
        PushConfig.initialized = true;
        session.codec = new FrameCodec(StringDecoder._se_v1("").intern(),
                new PushMessageConverter(StringDecoder._se_v1("").intern(), null));
        ConnectionDispatcher.getInstance().setChain(session.codec);
        AlarmTaskScheduler.getInstance().register(b_2.d());
        PushMessageInterface[] actions = {new com.igexin.push.core.a.c.a(), new com.igexin.push.core.a.c.b(),
                new com.igexin.push.core.a.c.c(), new com.igexin.push.core.a.c.d(), new com.igexin.push.core.a.c.e(),
                new com.igexin.push.core.a.c.f(), new com.igexin.push.core.a.c.k(), new com.igexin.push.core.a.c.l()};
        for (PushMessageInterface action : actions) {
            // each plug-in under the (hidden) name of its action type
            o.a().a(StringDecoder._se_v1("").intern(), action);
        }
        XfrManager.start();
        b_2.m();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        b_2.a(intent);
        b_2.b(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
