/*
 * Entry receiver: each broadcast becomes a PushCommand through HandlerFactory.createCommand, then
 * a handler through createHandler, and run() is called on that handler with this receiver as its
 * callback. The callbacks here are defaults for an app's subclass to override: they log, leave
 * showing notifications to the SDK, and allow picture downloads.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.BaseCommand;
import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.handler.HandlerFactory;
import com.vivo.push.handler.NotifyTaskBase;
import com.vivo.push.model.NotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/**
 * The SDK's start: it turns each Intent of the push service into its command, and runs the command's handler with
 * itself as the app's callback. An app overrides the callbacks.
 */
public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set first, before the Intent is parsed or any handler exists.
        PushClient2.getInstance().setContext(context);
        PushCommand command = HandlerFactory.createCommand(intent);
        // Null either when the Intent has no extras or an unknown type, or when createHandler
        // knows no handler for the command type; both cases end at the warning below.
        BaseCommand handler = command == null ? null : HandlerFactory.createHandler(command);
        if (handler == null) {
            Log.w(TAG, "no handler for " + intent);
            return;
        }
        handler.setContext(context.getApplicationContext());
        // Only handlers deriving from NotifyTaskBase get this receiver as their callback, and it
        // is assigned before run() so the handler sees it.
        if (handler instanceof NotifyTaskBase) {
            ((NotifyTaskBase) handler).callback = this;
        }
        handler.run();
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, NotificationMessage message) {
        // false tells the SDK that the app does not show the notification itself.
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Log.i(TAG, "message " + message.getMessage());
    }

    @Override
    public void onListResult(Context context, int code, List<String> successList, List<String> failList,
            String requestId) {
        Log.i(TAG, "result " + code + " " + successList + " " + failList + " " + requestId);
    }
}
