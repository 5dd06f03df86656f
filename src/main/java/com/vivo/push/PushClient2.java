package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.push.handler.HandlerFactory;
import com.vivo.push.model.ClientInfo;
import com.vivo.push.util.AppStateUtils;
import com.vivo.push.util.PushLogger;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The client: it sends commands to the push service through the dispatcher, keeps the states of the requests and the
 * tags, aliases and topics the service confirmed.
 */
public final class PushClient2 {
    /** The first version of the push service that signs its messages. */
    private static final long SIGNING_SERVICE_VERSION = 1260L;
    private static final PushClient2 INSTANCE = new PushClient2();
    public Context context;
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Set<String> tags = new CopyOnWriteArraySet<>();
    private final Set<String> aliases = new CopyOnWriteArraySet<>();
    private final Set<String> topics = new CopyOnWriteArraySet<>();

    public static PushClient2 getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sends the command to the push service. */
    public void sendCommand(PushCommand command) {
        if (this.context == null) {
            PushLogger.error("PushClient", "no context for " + command);
            return;
        }
        BaseCommand dispatcher = HandlerFactory.createDispatcher(command);
        dispatcher.setContext(this.context);
        dispatcher.run();
    }

    /** Records the result code of the request with the id. */
    public void updateState(String id, int code) {
        PushLogger.debug("PushClient", id + " -> " + code);
        if (id != null) {
            this.states.put(id, code);
        }
    }

    public void recordTask(String id, int code) {
        updateState(id, code);
    }

    public void reset() {
        this.states.clear();
        this.tags.clear();
        this.aliases.clear();
        this.topics.clear();
    }

    /** Whether the push service is installed on the device. */
    public boolean isConnected() {
        return this.context != null && AppStateUtils.getClientInfo(this.context) != null;
    }

    /** The version code of the push service, or -1 without one. */
    public long getServiceVersionCode() {
        ClientInfo info = this.context == null ? null : AppStateUtils.getClientInfo(this.context);
        if (info == null) {
            return -1L;
        }
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(info.getAppId(), 0);
            return packageInfo.getLongVersionCode();
        } catch (Exception e) {
            return -1L;
        }
    }

    /** Whether messages of the push service must carry a valid signature. */
    public boolean isSignatureCheckEnabled() {
        return getServiceVersionCode() >= SIGNING_SERVICE_VERSION;
    }

    public boolean isEnabled() {
        return isSignatureCheckEnabled();
    }

    public void addTags(List<String> list) {
        this.tags.addAll(list);
    }

    public void removeTag(String tag) {
        this.tags.remove(tag);
    }

    public void updateAliases(List<String> list) {
        this.aliases.addAll(list);
    }

    public void updateTopics(List<String> list) {
        this.topics.addAll(list);
    }
}
