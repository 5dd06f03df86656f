/*
 * Recognizes a device-id intent, reads one string extra from it and passes it to the callback's
 * onDeviceId. isMatchingIntent accepts the intent only when both its action and the base-class
 * payload type match fixed values. parseMessage then returns the extra as a String, and dispatch
 * forwards that String.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H7eed4a13;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;

public class DeviceIdHandler extends AbstractIntentHandler {

    public DeviceIdHandler(Context context, HandlerCallback messageHandler) {
        super(context, messageHandler);
    }

    @Override
    public int getType() {
        // This value sets this handler apart from the others in this package, which return 256,
        // 512, 2048 and 4096.
        return 16384;
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                .intern());
        String action = intent.getAction();
        // Calling equals on the constant instead of on action means an intent with no action fails
        // the match rather than throwing.
        if (H7eed4a13._se_v1("")
                .intern().equals(action)) {
            String extra_type = getExtraPayload(intent);
            if (H7eed4a13._se_v1("")
                    .intern().equals(extra_type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseId(intent);
    }

    @Override
    public void dispatch(Object object, MessageCallback messageCallback) {
        // The cast expects the String that parseMessage returns; any other type throws
        // ClassCastException.
        String id = (String) object;
        handleId(id, messageCallback);
    }

    public void handleId(String id,
                                  MessageCallback messageCallback) {
        // The id is dropped without notice when no callback is set or the intent lacked the extra,
        // which gives a null id.
        if (getHandler() != null && id != null) {
            getHandler().onDeviceId(getContext(), id);
        }
    }

    public String parseId(Intent intent) {
        return intent.getStringExtra(H7eed4a13._se_v1("")
                .intern());
    }
}
