/*
 * Handles a RegisterPacket by resetting the connection manager's heartbeat, logging, and setting
 * the shared state tracker to CONNECTED; every other message is ignored.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.task.protocol.RegisterPacket;
import com.igexin.push.core.StateTracker;
import com.igexin.push.core.a.ActionBase;

public final class HeartbeatHandler extends ActionBase {
    private static final String TAG = "HeartbeatAction";

    @Override
    public final void release() {
    }

    @Override
    public final boolean handle(Object message) {
        // Every path returns true, whether or not the message was acted on, so the result does not
        // report a match.
        if (!(message instanceof RegisterPacket)) {
            return true;
        }
        ConnectionManager.ManagerHolder.getInstance().resetHeartbeat();
        BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
        StateTracker.getInstance().setState(StateTracker.State.CONNECTED);
        return true;
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
