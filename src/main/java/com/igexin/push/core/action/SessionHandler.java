/*
 * Applies a SessionPacket to the static PushConfig. When the packet's session id differs from the
 * local one, it clears session confirmation. It then either stores only the new session id through
 * ConfigStore or, when both client and device ids are present, copies the ids into PushConfig and
 * syncs ConfigStore. Either way it then sends a timed item-list request keyed by the current
 * client id.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.protocol.ItemListPacket;
import com.igexin.push.protocol.SessionPacket;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceControl;
import com.igexin.push.core.a.ActionBase;
import com.igexin.push.core.store2.ConfigStore;

public final class SessionHandler extends ActionBase {
    private static final String TAG = "";

    @Override
    public final void release() {
    }

    @Override
    public final boolean handle(Object message) {
        if (!(message instanceof SessionPacket)) {
            return true;
        }
        SessionPacket sessionPacket = (SessionPacket) message;
        // Cleared on every SessionPacket, even when the session id matches.
        PushConfig.loginRetryTime = 0L;
        BaseWorker.log(StringDecoder._se_v1("").intern() + sessionPacket.sessionId + StringDecoder._se_v1("").intern() + PushConfig.sessionId);
        BaseWorker.log(StringDecoder._se_v1("").intern() + sessionPacket.clientId + StringDecoder._se_v1("").intern() + sessionPacket.deviceId);
        if (sessionPacket.sessionId != PushConfig.sessionId) {
            PushConfig.sessionConfirmed = false;
            StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.sessionId);
            String separator = StringDecoder._se_v1("").intern();
            builder.append(separator).append(sessionPacket.sessionId);
            String suffix = StringDecoder._se_v1("").intern();
            BaseWorker.log(builder.append(suffix).toString());
            BaseWorker.log(StringDecoder._se_v1("").intern() + PushConfig.clientId + separator + sessionPacket.clientId + suffix);
            // TextUtils.isEmpty treats null and "" alike; if either id is missing, only the
            // session id goes to ConfigStore and PushConfig's ids are left as they were here.
            if (TextUtils.isEmpty(sessionPacket.clientId) || TextUtils.isEmpty(sessionPacket.deviceId)) {
                ConfigStore.getInstance().setSessionId(sessionPacket.sessionId);
            } else {
                ConfigStore configStore = ConfigStore.getInstance();
                String clientId = sessionPacket.clientId;
                String deviceId = sessionPacket.deviceId;
                PushConfig.sessionId = sessionPacket.sessionId;
                // An existing device id is kept, while the client id below is replaced
                // unconditionally.
                if (TextUtils.isEmpty(PushConfig.deviceId)) {
                    PushConfig.deviceId = deviceId;
                }
                PushConfig.clientId = clientId;
                // Runs after all three PushConfig fields have been updated.
                configStore.syncState();
            }
            PushConfig.sessionTimestamp = 0L;
        }
        BaseWorker.log(StringDecoder._se_v1("").intern() + PushConfig.sessionId + StringDecoder._se_v1("").intern() + PushConfig.clientId + StringDecoder._se_v1("").intern() + PushConfig.deviceId);
        ServiceControl.getInstance();
        ItemListPacket clientIdSyc = ServiceControl.createItemListPacket();
        // On the update branch PushConfig.clientId is already the new id, so the request key uses
        // it.
        ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder._se_v1("").intern() + PushConfig.clientId, clientIdSyc, true);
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
