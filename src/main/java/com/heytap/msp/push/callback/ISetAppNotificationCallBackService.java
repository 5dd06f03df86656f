package com.heytap.msp.push.callback;

/** The app's callback for the notification switch it set. */
public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
