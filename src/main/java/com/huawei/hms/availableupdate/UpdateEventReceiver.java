/*
 * Turns three kinds of broadcast intents into messages for a Handler. onReceive wraps the intent
 * in SafeIntent and compares its action with three fixed action strings in order. A match that
 * carries extras posts a Message with what set to 101, 102 or 103 and the extras Bundle as obj. A
 * null intent, an unmatched action or a missing Bundle is ignored.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.ui.SafeIntent;

public class UpdateEventReceiver extends BroadcastReceiver {
    /**
     * Messages run on this handler's looper thread, not in onReceive.
     */
    public Handler handler;

    public UpdateEventReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        // Reads the action and extras through SafeIntent rather than the raw intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (StringDecoder.decode("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message msg = new Message();
            // Each code matches one action, so the handler tells events apart by what.
            msg.what = 101;
            // The whole extras Bundle is passed on, and the handler reads its fields.
            msg.obj = bundle;
            handler.sendMessage(msg);
        } else if (StringDecoder.decode("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 102;
            msg.obj = bundle;
            handler.sendMessage(msg);
        } else if (StringDecoder.decode("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 103;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }
    }
}
