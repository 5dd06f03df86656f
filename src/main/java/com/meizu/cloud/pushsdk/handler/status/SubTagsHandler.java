/*
 * Handles tag-subscription result intents by parsing a SubTagsStatus and passing it to
 * onSubTagsStatus. Unlike the alias and switch handlers, parsing stores nothing, so the callback
 * is the only effect. isMatchingIntent first checks the action and the base-class payload type
 * against fixed constants.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsHandler extends AbstractIntentHandler {

    public SubTagsHandler(Context context, HandlerCallback messageHandler) {
        super(context, messageHandler);
    }

    @Override
    public int getType() {
        return 2048;
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                .intern());
        String action = intent.getAction();
        // Equals is called on the constant, so an intent without an action gives false instead of
        // throwing.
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
        // The cast relies on parseMessage having produced a SubTagsStatus.
        SubTagsStatus status = (SubTagsStatus) object;
        handleTagsStatus(status, messageCallback);
    }

    public void handleTagsStatus(SubTagsStatus subTagsStatus,
                                  MessageCallback messageCallback) {
        // A null status, such as one from an intent carrying neither extra, is not reported.
        if (getHandler() != null && subTagsStatus != null) {
            getHandler().onSubTagsStatus(getContext(), subTagsStatus);
        }
    }

    public SubTagsStatus parseStatus(Intent intent) {
        String message = intent.getStringExtra(H7eed4a13._se_v1("")
                .intern());
        // A non-empty string extra is preferred. Otherwise the serialized object extra is
        // returned, which is null when the intent lacks it.
        if (!TextUtils.isEmpty(message)){
            return PushStatusParser.parseSubTagsStatus(message);
        }else {
            return (SubTagsStatus) intent.getSerializableExtra(H7eed4a13._se_v1("")
                    .intern());
        }
    }
}
