/*
 * Handles alias-subscription result intents. parseMessage builds a SubAliasStatus from the intent
 * and saves its alias when the status code equals a fixed value. dispatch then passes the status
 * to onSubAliasStatus. A match requires both the action and the base-class payload type to equal
 * fixed constants.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

public class SubAliasHandler extends AbstractIntentHandler {

    public SubAliasHandler(Context context, HandlerCallback messageHandler) {
        super(context, messageHandler);
    }

    @Override
    public int getType() {
        return 4096;
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                .intern());
        String action = intent.getAction();
        // With a null action the constant's equals returns false, so the intent is rejected
        // without an exception.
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
        return parseStatus(intent);

    }

    @Override
    public void dispatch(Object object, MessageCallback messageCallback) {
        // The cast expects the SubAliasStatus built by parseMessage.
        SubAliasStatus status = (SubAliasStatus) object;
        handleAliasStatus(status, messageCallback);
    }

    public void handleAliasStatus(SubAliasStatus subAliasStatus,
                                  MessageCallback messageCallback) {
        // Nothing is reported when no callback is set or the status is null.
        if (getHandler() != null && subAliasStatus != null) {
            getHandler().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    public SubAliasStatus parseStatus(Intent intent) {
        String message = intent.getStringExtra(H7eed4a13._se_v1("")
                .intern());
        SubAliasStatus status;
        // The string form takes priority. The serialized SubAliasStatus extra is read only when
        // that string is null or empty.
        if (!TextUtils.isEmpty(message)){
            status = PushStatusParser.parseSubAliasStatus(message);
        }else {
            status = (SubAliasStatus) intent.getSerializableExtra(H7eed4a13._se_v1("")
                    .intern());
        }
        String code = status.getCode();
        // Other codes leave the stored alias untouched, but the status is still returned for
        // dispatch.
        if (H7eed4a13._se_v1("").intern().equals(code)){
            updateAlias(status.getAlias());
        }
        return status;
    }

    private void updateAlias(String alias) {
        // Despite the variable name, the key is this app's own package from the context, not the
        // push service package that RegisterHandler looks up.
        String mzServicePackageName = getContext().getPackageName();
        PackageTimeUtils.setAlias(getContext(), mzServicePackageName, alias);
    }
}
