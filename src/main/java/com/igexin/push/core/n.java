package com.igexin.push.core;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

/** The app's requests that the core passes on: feedback on messages and the silent time. */
public class n {

    /** Called before each request of the app; the sender keeps no state to prepare. */
    public static void a() {
    }

    /** Reports the app's feedback on a message. */
    public static void a(String taskId, String messageId, boolean fromApp, boolean withExtra) {
        PushTaskBean task = new PushTaskBean();
        task.setTaskId(taskId);
        task.setMessageId(messageId);
        task.setAppid(PushConfig.appId);
        FeedbackImpl.getInstance().feedbackMessageAction(task, StringDecoder.decode("").intern());
    }

    /** Sets the silent hours: from startHour, for hours hours. */
    public static void a(int startHour, int hours) {
        com.igexin.push.config.d.a = startHour;
        com.igexin.push.config.d.b = hours;
    }
}
