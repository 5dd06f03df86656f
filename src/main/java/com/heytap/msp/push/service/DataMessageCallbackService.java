package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.channel.ChannelManager;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

/**
 * The service that the push service sends its messages to: each Intent is parsed and handed to the processors, and
 * data messages reach {@link #processMessage}, which an app overrides.
 */
public class DataMessageCallbackService extends Service implements IDataMessageCallBackService {
    @Override
    public void onCreate() {
        super.onCreate();
        new ChannelManager().createDefaultChannel(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushService.getInstance().processMessage(getApplicationContext(), intent, this);
        return START_NOT_STICKY;
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
