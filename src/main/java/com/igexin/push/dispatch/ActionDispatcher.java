package com.igexin.push.dispatch;

import com.igexin.push.connection.PushController;

/** The session handler's name for handing a connection state to the connection control. */
public class ActionDispatcher {

    public static void dispatchAction(int state) {
        PushController.notifyState(state);
    }
}
