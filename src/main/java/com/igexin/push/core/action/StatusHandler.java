/*
 * Reacts to a MessageStatusPacket by logging its status code and, only when the code is 0, logging
 * again and calling ServiceControl.onStatusSuccess(); other messages and codes are ignored.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.task.protocol.MessageStatusPacket;
import com.igexin.push.core.ServiceControl;
import com.igexin.push.core.a.ActionBase;

public final class StatusHandler extends ActionBase {
    private static final String TAG = "";

    @Override
    public final void release() {
    }

    @Override
    public final boolean handle(Object message) {
        if (!(message instanceof MessageStatusPacket)) {
            return true;
        }
        MessageStatusPacket statusPacket = (MessageStatusPacket) message;
        boolean isSuccess = statusPacket.code == 0;
        BaseWorker.log(StringDecoder._se_v1("").intern() + statusPacket.code);
        // Nonzero codes stop here after the log line above and still return true.
        if (!isSuccess) {
            return true;
        }
        BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
        // The instance returned here is unused; onStatusSuccess is called statically.
        ServiceControl.getInstance();
        ServiceControl.onStatusSuccess();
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
