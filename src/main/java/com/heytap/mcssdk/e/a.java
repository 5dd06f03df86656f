/*
 * Routes command results from the push channel to the app's registered callbacks. The entry method
 * accepts a message only when its type is 4105, logs it and queues a task through ThreadUtils.
 * That task calls the static bridge, which passes the command and the PushService singleton to
 * handleCommand. handleCommand checks its inputs, then switches on the command code to pick a
 * callback and hand it the response code and, for some codes, the content.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.ThreadUtils;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class a implements c {
    /**
     * Logs and drops the command when the command, the service or the service's main push callback
     * is null. Because the main callback is checked first, the app-notification codes below are
     * also dropped when only it is missing, even though they use separate callbacks.
     */
    private void handleCommand(CommandMode commandMode, PushService pushService) {
        StringBuilder sb;
        if (commandMode == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            LogUtils.error(sb.toString());
        } else if (pushService == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            LogUtils.error(sb.toString());
        } else if (pushService.getPushCallback() == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            LogUtils.error(sb.toString());
        } else {
            switch (commandMode.getCommand()) {
                case 12289:
                    // The register ID is stored only on response code 0, but onRegister is called
                    // for every response code, so failures still reach the app.
                    if (commandMode.getResponseCode() == 0) {
                        pushService.setRegisterID(commandMode.getContent());
                    }
                    pushService.getPushCallback().onRegister(commandMode.getResponseCode(), commandMode.getContent());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(commandMode.getResponseCode());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(commandMode.getResponseCode(), commandMode.getContent());
                    return;
                case 12306:
                    // The content carries a number here and is turned into an int with
                    // Utils.parseInt before the callback gets it.
                    pushService.getPushCallback().onGetPushStatus(commandMode.getResponseCode(), Utils.parseInt(commandMode.getContent()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(commandMode.getResponseCode(), Utils.parseInt(commandMode.getContent()));
                    return;
                case 12287:
                    ICallBackResultService mPushCallback = pushService.getPushCallback();
                    if (mPushCallback != null) {
                        mPushCallback.onError(commandMode.getResponseCode(), commandMode.getContent());
                        return;
                    }
                    return;
                // Both codes go to the same setter callback, which receives only the response
                // code; nothing happens if that callback is unset.
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService mPushSetAppNotificationCallbackService = pushService.getPushSetAppNotificationCallBack();
                    if (mPushSetAppNotificationCallbackService != null) {
                        mPushSetAppNotificationCallbackService.onSetAppNotificationSwitch(commandMode.getResponseCode());
                        return;
                    }
                    return;
                case 12318:
                    // Stays 0 when the content is null or not a decimal integer, since the parse
                    // error is caught and ignored; content "1" gives status 1.
                    int status = 0;
                    try {
                        status = Integer.parseInt(commandMode.getContent());
                    } catch (Exception e) {
                    }
                    IGetAppNotificationCallBackService mPushGetAppNotificationCallbackService = pushService.getPushGetAppNotificationCallBack();
                    if (mPushGetAppNotificationCallbackService != null) {
                        mPushGetAppNotificationCallbackService.onGetAppNotificationSwitch(commandMode.getResponseCode(), status);
                        return;
                    }
                    return;
                // Unknown command codes are ignored without logging.
                default:
                    return;
            }
        }
    }

    /**
     * Static bridge the queued task uses to reach the private handler of the given instance.
     */
    public static void a(a commandHandler, final CommandMode commandMode, PushService pushService) {
        commandHandler.handleCommand(commandMode, pushService);
    }

    @Override
    public void a(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        // Null messages and every type other than 4105 are ignored; the cast below relies on this
        // check.
        if (baseMode != null && baseMode.getType() == 4105) {
            final CommandMode commandMode = (CommandMode) baseMode;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(commandMode.toString());
            LogUtils.debug(sb.toString());
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The PushService singleton is looked up when the task runs, not when the
                    // message arrives.
                    a.a(a.this, commandMode, PushService.getInstance());
                }
            };
            ThreadUtils.execute(task);
        }
    }
}
