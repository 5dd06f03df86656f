package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class a implements c {
    private void a(com.heytap.mcssdk.c.b commandMode, PushService pushService) {
        StringBuilder sb;
        if (commandMode == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            d.e(sb.toString());
        } else if (pushService == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            d.e(sb.toString());
        } else if (pushService.getPushCallback() == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            d.e(sb.toString());
        } else {
            switch (commandMode.e()) {
                case 12289:
                    if (commandMode.g() == 0) {
                        pushService.setRegisterID(commandMode.f());
                    }
                    pushService.getPushCallback().onRegister(commandMode.g(), commandMode.f());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(commandMode.g());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(commandMode.g(), commandMode.f());
                    return;
                case 12306:
                    pushService.getPushCallback().onGetPushStatus(commandMode.g(), Utils.parseInt(commandMode.f()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(commandMode.g(), Utils.parseInt(commandMode.f()));
                    return;
                case 12287:
                    ICallBackResultService mPushCallback = pushService.getPushCallback();
                    if (mPushCallback != null) {
                        mPushCallback.onError(commandMode.g(), commandMode.f());
                        return;
                    }
                    return;
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService mPushSetAppNotificationCallbackService = pushService.getPushSetAppNotificationCallBack();
                    if (mPushSetAppNotificationCallbackService != null) {
                        mPushSetAppNotificationCallbackService.onSetAppNotificationSwitch(commandMode.g());
                        return;
                    }
                    return;
                case 12318:
                    int status = 0;
                    try {
                        status = Integer.parseInt(commandMode.f());
                    } catch (Exception e) {
                    }
                    IGetAppNotificationCallBackService mPushGetAppNotificationCallbackService = pushService.getPushGetAppNotificationCallBack();
                    if (mPushGetAppNotificationCallbackService != null) {
                        mPushGetAppNotificationCallbackService.onGetAppNotificationSwitch(commandMode.g(), status);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public static void a(a commandHandler, final com.heytap.mcssdk.c.b commandMode, PushService pushService) {
        commandHandler.a(commandMode, pushService);
    }

    @Override
    public void a(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4105) {
            final com.heytap.mcssdk.c.b commandMode = (com.heytap.mcssdk.c.b) baseMode;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(commandMode.toString());
            d.b(sb.toString());
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    a.a(a.this, commandMode, PushService.getInstance());
                }
            };
            f.b(task);
        }
    }
}
