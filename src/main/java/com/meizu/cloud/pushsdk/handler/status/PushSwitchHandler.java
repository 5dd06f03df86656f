/*
 * Turns a push-switch status intent into a PushSwitchStatus and reports it through
 * onPushSwitchStatus. When the status code equals a fixed value, it first records the notification
 * and through-message switch settings for the calling package. isMatchingIntent filters on the
 * action and the payload type. parseMessage does the parsing and storage, and dispatch forwards
 * the result.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.platform.message.PushStatusParser;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

public class PushSwitchHandler extends AbstractIntentHandler {

    public PushSwitchHandler(Context context, HandlerCallback messageHandler) {
        super(context, messageHandler);
    }

    @Override
    public int getType() {
        return 256;
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                .intern());
        String action = intent.getAction();
        // A null action makes this equals call return false, so the method rejects the intent
        // instead of throwing.
        if (H7eed4a13._se_v1("")
                .intern().equals(action)) {
            String extra_type = getExtraPayload(intent);
            if (H7eed4a13._se_v1("").intern()
                    .equals(extra_type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);

    }

    @Override
    public void dispatch(Object object, MessageCallback messageCallback) {
        // The cast relies on parseMessage having produced a PushSwitchStatus.
        PushSwitchStatus status = (PushSwitchStatus) object;
        handleSwitchStatus(status, messageCallback);
    }

    public void handleSwitchStatus(PushSwitchStatus PushSwitchStatus,
                                  MessageCallback messageCallback) {
        // Nothing is reported when no callback is set or the status is null.
        if (getHandler() != null && PushSwitchStatus != null) {
            getHandler().onPushSwitchStatus(getContext(), PushSwitchStatus);
        }
    }

    public PushSwitchStatus parseStatus(Intent intent) {
        String message = intent.getStringExtra(H7eed4a13._se_v1("")
                .intern());
        PushSwitchStatus status;
        // A non-empty string extra takes priority and is parsed by PushStatusParser. The
        // serialized object extra is read only when that string is null or empty.
        if (!TextUtils.isEmpty(message)){
            status = PushStatusParser.parsePushSwitchStatus(message);
        }else {
            status = (PushSwitchStatus) intent.getSerializableExtra(H7eed4a13._se_v1("")
                    .intern());
        }
        String code = status.getCode();
        // Only a status whose code equals this constant updates the stored switches. Other codes
        // are still returned and dispatched unchanged.
        if (H7eed4a13._se_v1("").intern().equals(code)){
            String packageName = getCallerPackage(intent);
            // The log message joins a fixed prefix, the caller's package name, a fixed separator
            // and the status's string form.
            String tip = H7eed4a13._se_v1("")
                    .intern() + packageName
                    + H7eed4a13._se_v1("")
                    .intern() + status;
            DebugLogger.e(H7eed4a13._se_v1("")
                    .intern(), tip);
            // Both switches are stored under the package name that getCallerPackage reports for
            // this intent, so they are kept per package.
            PackageTimeUtils.setNotificationMessageSwitch(getContext(), packageName, status.isSwitchNotificationMessage());
            PackageTimeUtils.setThroughMessageSwitch(getContext(), packageName, status.isSwitchThroughMessage());
        }
        return status;
    }
}
