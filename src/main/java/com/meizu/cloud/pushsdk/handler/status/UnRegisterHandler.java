/*
 * Turns unregister-status intents into UnRegisterStatus objects and passes them to the
 * HandlerCallback. isValidIntent matches the action and extra payload type against fixed strings.
 * parseMessage builds the status from a string extra through PushStatusParser, or else from a
 * serializable extra. A successful status also overwrites a PackageTimeUtils value with an empty
 * string. handleMessage casts the parsed object and calls onUnRegisterStatus with the context.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.platform.message.PushStatusParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

public class UnRegisterHandler extends AbstractIntentHandler {

    public UnRegisterHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getMessageType() {
        // Fixed message-type code 1024, a single bit (1 << 10).
        return 1024;
    }

    public void handleUnRegisterStatus(UnRegisterStatus unRegisterStatus, MessageCallback callback) {
        // Nothing is delivered when there is no handler or the status is null. The MessageCallback
        // argument is not used here.
        if (getHandler() != null && unRegisterStatus != null) {
            getHandler().onUnRegisterStatus(getContext(), unRegisterStatus);
        }
    }

    @Override
    public void handleMessage(Object o, MessageCallback callback) {
        this.handleUnRegisterStatus((UnRegisterStatus) o, callback);
    }

    @Override
    public boolean isValidIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String message_type = getExtraPayload(intent);
            if (StringDecoder._se_v1("").intern().equals(message_type))
                return true;
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        UnRegisterStatus unRegisterStatus;
        String message = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // The string form wins; the serializable extra is read only when the string extra is null
        // or empty.
        if (!TextUtils.isEmpty(message)) {
            unRegisterStatus =  PushStatusParser.parseUnRegisterStatus(message);
        } else {
            unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }

        // A side effect of parsing: on success, the stored value keyed by this app's package name
        // is set to an empty string before the status is dispatched.
        if (unRegisterStatus.isUnRegisterSuccess()) {
            PackageTimeUtils.saveString(getContext(), "", getContext().getPackageName());
        }
        return unRegisterStatus;
    }
}
