/*
 * Implements the handler callback interface by turning each call into one "name:value" string
 * appended to a list. Tests can then compare the list with the sequence of calls they expect. Each
 * method records a single field of its argument, such as a message's self-defined content, a
 * register status's push id or an intent's action.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.ArrayList;
import java.util.List;

/** The app's side of the handlers in the tests: records each call as "name:value". */
public final class RecordingCallback implements HandlerCallback {
    /**
     * Entries are kept in call order, and this class never clears the list.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * String concatenation writes a null value as "null", so a missing field still leaves an entry
     * such as "alias:null".
     */
    private void record(String name, Object value) {
        calls.add(name + ":" + value);
    }

    /**
     * A null message throws here before anything is recorded, as in every method below that reads
     * a field of its argument.
     */
    @Override public void onPushMessage(Context context, MzPushMessage message) { record("pushMessage", message.getSelfDefineContentString()); }
    /**
     * The value is recorded unchanged, so an empty string gives "string:".
     */
    @Override public void onStringReceived(Context context, String value) { record("string", value); }
    /**
     * Because the value is a Boolean, true gives "boolean:true" and null gives "boolean:null".
     */
    @Override public void onBooleanReceived(Context context, Boolean value) { record("boolean", value); }
    @Override public void onThroughMessage(Context context, String message) { record("through", message); }
    /**
     * Only the report is recorded; the message text is dropped.
     */
    @Override public void onThroughMessageWithReport(Context context, String message, String report) { record("throughReport", report); }
    /**
     * The action is recorded, so an intent with action "" gives "intent:".
     */
    @Override public void onIntentReceived(Context context, Intent intent) { record("intent", intent.getAction()); }
    @Override public void onNotificationArrived(Context context, MzPushMessage message) { record("arrived", message.getSelfDefineContentString()); }
    @Override public void onMessage(Context context, MzPushMessage message) { record("message", message.getSelfDefineContentString()); }
    /**
     * The builder's click package name is recorded.
     */
    @Override public void updateNotificationBuilder(PushNotificationBuilder builder) { record("builder", builder.getClickPackageName()); }
    /**
     * The push id is recorded, not the status code.
     */
    @Override public void onRegisterStatus(Context context, RegisterStatus status) { record("register", status.getPushId()); }
    @Override public void onSubAliasStatus(Context context, SubAliasStatus status) { record("alias", status.getAlias()); }
    @Override public void onSubTagsStatus(Context context, SubTagsStatus status) { record("tags", status.getCode()); }
    /**
     * Whether unregistering succeeded is recorded as true or false.
     */
    @Override public void onUnRegisterStatus(Context context, UnRegisterStatus status) { record("unregister", status.isUnRegisterSuccess()); }
    @Override public void onDeviceId(Context context, String deviceId) { record("deviceId", deviceId); }
    /**
     * Only the status code is recorded.
     */
    @Override public void onPushSwitchStatus(Context context, PushSwitchStatus status) { record("switch", status.getCode()); }
}
