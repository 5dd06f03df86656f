package com.heytap.msp.push.callback;

/** The app's callback for the notification switch it asked for. */
public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
