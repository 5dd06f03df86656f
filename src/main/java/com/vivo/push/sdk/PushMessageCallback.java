package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.NotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/** What the handlers hand to the app. */
public interface PushMessageCallback {
    /** True when the app shows the notification itself. */
    boolean onNotificationMessageArrived(Context context, NotificationMessage message);

    /** Whether the notification's pictures may be downloaded. */
    boolean isAllowNet(Context context);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    /** The result of a tag, alias or topic request: code, the items that succeeded and failed, the request id. */
    void onListResult(Context context, int code, List<String> successList, List<String> failList, String requestId);
}
