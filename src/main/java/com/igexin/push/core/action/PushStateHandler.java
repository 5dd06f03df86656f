/*
 * Turns push on when a CommandPacket arrives with state 1: it logs, writes the app id to the log
 * writer, sets the static PushConfig.pushStateOn flag and then calls b_2.g(); any other message or
 * state is ignored.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.common.log.writer.LogWriter;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.task.protocol.CommandPacket;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.a.ActionBase;

public final class PushStateHandler extends ActionBase {
    private static final String LOG_PREFIX = SdkConfig.TAG_PREFIX + StringDecoder._se_v1("").intern();

    @Override
    public final void release() {
    }

    @Override
    public final boolean handle(Object message) {
        if (!(message instanceof CommandPacket)) {
            return true;
        }
        // Only the exact value 1 acts; any other state still returns true.
        if (((CommandPacket) message).state != 1) {
            return true;
        }
        BaseWorker.log(LOG_PREFIX + StringDecoder._se_v1("").intern());
        LogWriter.getInstance().write(StringDecoder._se_v1("").intern() + PushConfig.appId);
        // The flag is set before the call below, so that call runs with it already on.
        PushConfig.pushStateOn = true;
        com.igexin.push.core.a.b_2.g();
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
