/*
 * Manages the long-lived push connection. checkAndConnect and stop call updateConnection, which
 * compares the requested state with the connected flag and then either restarts the connection or
 * resets the heartbeat interval. The static helpers share global state in PushConfig
 * (heartbeatTime, authenticated, networkAvailable, initialized, loggedIn) with the network engine
 * and the heartbeat task. Outgoing packets go through sendRequestTimed, which refuses all but
 * three packet types until authentication and sends only while connected, optionally with a
 * timeout. A network change refreshes the policy, then restarts without forcing when offline or
 * reconnects when the network has just come back.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.common.log.writer.LogWriter;
import com.igexin.base.common.network.NetworkEngine;
import com.igexin.base.common.network.socket.connection.ConnectTask;
import com.igexin.base.common.network.socket.connection.ConnectionManager;
import com.igexin.connect.task.MessageType;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.scheduler.TaskQueue;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.NetworkPolicy;
import com.igexin.push.connect.TimeoutCallback;
import com.igexin.push.protocol.AuthPacket;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.ClientInfoPacket;
import com.igexin.push.protocol.ItemListPacket;
import com.igexin.push.connect.status.ConnectStatus;
import com.igexin.push.connect.task.PrimaryTask;
import com.igexin.push.connect.task.SecondaryTask;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.ManagerHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateTracker;
import com.igexin.push.core.a.b_2;
import com.igexin.push.core.a.ActionDispatcher;
import com.igexin.push.device.CryptoHelper;
import com.igexin.push.device.DeviceUtils;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.transfer.XfrAddress;
import com.igexin.push.connect.XfrManager;

/**
 * 主要用于长连接状态管理、调度
 */
public class PushController {

    /**
     * Prepended to most log messages written here; empty by default.
     */
    public static String logPrefix = "";
    /**
     * The last requested connection state; updateConnection changes it, and sendRequestTimed sends
     * only while it is true.
     */
    public boolean connected;

    /**
     * Sends without a timeout and returns the same codes as sendRequestTimed.
     */
    private int sendRequest(String transactionId, BasePacket packet) {
        return sendRequestTimed(transactionId, packet, false);
    }

    /**
     * Queues a primary or secondary task on the network engine and processes it at once; any other
     * id is ignored.
     */
    public static void dispatchAction(int actionId) {
        if (actionId == MessageType.PRIMARY) {
            NetworkEngine.getInstance().addTask(new PrimaryTask());
            NetworkEngine.getInstance().process();
        } else if (actionId == MessageType.SECONDARY) {
            NetworkEngine.getInstance().addTask(new SecondaryTask());
            NetworkEngine.getInstance().process();
        }
    }

    /**
     * A connection state from the dispatcher: released (the connection is gone) and the other states go to the packet
     * dispatcher as its connection events, the mode codes switch.
     */
    public static void notifyState(int state) {
        if (state == MessageType.RELEASE) {
            b_2.d().a(new com.igexin.push.c.b.b());
        } else if (state == MessageType.PRIMARY || state == MessageType.SECONDARY) {
            dispatchAction(state);
        } else {
            b_2.d().a(new com.igexin.push.c.b.a());
        }
    }

    /**
     * A null packet is dropped without error; any other packet goes to the shared action
     * dispatcher.
     */
    public static void enqueue(BasePacket packet) {
        if (packet == null) {
            return;
        }

        ActionDispatcher.getInstance().dispatch(packet);
    }

    /**
     * Restarts the connection manager. A forced restart first sets heartbeatTime to 0.
     */
    public static void restart(boolean isForce) {
        BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern() + isForce);
        if (isForce) {
            // With heartbeatTime at 0, the heartbeat check in updateConnection (which needs a
            // value above 1500) cannot fire until updateTimestamp sets a new interval.
            PushConfig.heartbeatTime = 0;
        }

        ConnectionManager.getInstance().restart();
    }

    /**
     * Applies a requested state. If the state changed, true reconnects and false force-restarts.
     * If it did not change, a session that is connected but not authenticated and whose
     * heartbeatTime exceeds 1500 has its heartbeat reset and rescheduled.
     */
    private void updateConnection(boolean connected) {
        long timestamp = PushConfig.heartbeatTime;
        BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern() + connected
                + StringDecoder._se_v1("").intern() + this.connected
                + StringDecoder._se_v1("").intern() + PushConfig.heartbeatTime);

        // The flag is set before reconnect or restart, so a repeat call with the same value takes
        // the else branch instead of restarting again.
        if (this.connected != connected) {
            this.connected = connected;
            if (connected) {
                BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
                // reconnect itself calls restart(true), so both branches force a restart and
                // differ only in what they log.
                reconnect();
            } else {
                BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
                restart(true);
            }
        } else if (this.connected && !PushConfig.authenticated && PushConfig.heartbeatTime > (1.5 * 1000)) {
            // 发现连接已连接但是心跳有问题，重置下心跳
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
            // Zeroing and then calling updateTimestamp replaces the stale value with the current
            // policy interval; for example, 2000 becomes 0 and then the policy's interval.
            PushConfig.heartbeatTime = 0;
            updateTimestamp();
        }
    }

    /**
     * Takes the heartbeat interval from the current network policy, stores it globally and gives
     * the same value to the heartbeat task so the two agree.
     */
    public static void updateTimestamp() {
        PushConfig.heartbeatTime = NetworkPolicy.Manager.getInstance().heartbeatPolicy.getInterval();
        HeartbeatTask.getInstance().setInterval(PushConfig.heartbeatTime);
    }

    /**
     * True if either initialization or login has not finished; both flags must be set to count as
     * ready.
     */
    public static boolean isNotReady() {
        return !PushConfig.initialized || !PushConfig.loggedIn;
    }

    /**
     * Reacts to a connectivity change. The previous networkAvailable value decides whether to
     * reconnect, so it is only overwritten at the very end.
     */
    public static void onNetworkChanged() {
        StateTracker.getInstance().setState(StateTracker.State.NETWORK_CHANGED);
        boolean online = DeviceUtils.isOnline();
        boolean isRestarted = PushConfig.networkAvailable;
        BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern()
                + online + StringDecoder._se_v1("").intern() + PushConfig.networkAvailable);

        NetworkPolicy.Manager.getInstance().refresh();

        if (!online) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
            restart(false);
        } else {
            // Reconnects only on a change from offline to online; if the network was already
            // marked available, nothing is restarted.
            if (!PushConfig.networkAvailable) {
                BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
                reconnect();
            }
        }

        if (online) {
            XfrManager.getInstance().refresh();
        }

        // Stored last so the checks above compare the new reading against the previous one.
        PushConfig.networkAvailable = online;
    }

    private boolean isConnected() {
        return this.connected;
    }

    /**
     * Always forced, so heartbeatTime is zeroed before the manager restarts.
     */
    private static void reconnect() {
        BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        restart(true);
    }

    /**
     * Resets and closes the current transfer address, marks the state tracker as shut down,
     * removes queued connect tasks from the engine and then restarts without forcing.
     */
    private static void shutdown() {
        XfrAddress address = XfrManager.getInstance().getCurrentAddress();
        address.reset();
        address = XfrManager.getInstance().getCurrentAddress();
        StateTracker.getInstance().setState(StateTracker.State.SHUTDOWN);
        address.close();

        if (isNotReady()) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        } else {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        }

        // The queue may be null. Removing the ConnectTask entries keeps an already queued connect
        // attempt from running after the shutdown.
        TaskQueue<ScheduledTask> queue = NetworkEngine.getInstance().taskQueue;
        if (queue != null) {
            queue.remove(ConnectTask.class);
        }
        restart(false);
    }

    /**
     * Sets the recorded last state to -1. It then refreshes the heartbeat interval only when
     * connections are enabled, the crypto helper is initialized and heartbeat is enabled; every
     * other case only logs.
     */
    private static void checkStatus() {
        ConnectStatus.lastState = -1;

        if (PushConfig.connectionDisabled) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
            LogWriter.getInstance().write(StringDecoder._se_v1("").intern());

        } else {
            if (CryptoHelper.isInitialized()) {
                if (PushConfig.heartbeatEnabled) {
                    updateTimestamp();
                } else {
                    BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
                }
            } else {
                BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Returns -1 for a null id or packet. Returns -3 when not authenticated and the packet is not
     * a client-info, item-list or auth packet. Returns -2 when the engine returns null for the
     * send, and 0 otherwise, including when not connected and nothing is sent.
     */
    public final int sendRequestTimed(String transactionId, BasePacket packetRequest, boolean withTimeout) {
        if (transactionId == null) {
            return -1;
        } else if (packetRequest == null) {
            return -1;
        }

        // Only these three packet types may be sent before the authenticated flag is set.
        if (!PushConfig.authenticated && !(packetRequest instanceof ClientInfoPacket) && !(packetRequest instanceof ItemListPacket)
                && !(packetRequest instanceof AuthPacket)) {
            BaseWorker.logFormatted(StringDecoder._se_v1("").intern() + packetRequest.getClass().getName());
            // 验证消息到达之前，发送其它数据时，无权限
            return -3;
        }

        if (this.connected) {
            if (!withTimeout) {
                Object result = NetworkEngine.getInstance().send(SDKUrlConfig.getConnectAddress(),
                        ClientSession.Holder.get().codec, packetRequest);
                if (result == null) {
                    return -2;
                }
            } else {
                // A missing or non-positive configured timeout falls back to 10; for example, a
                // sendMsgTimeout of 0 gives 10.
                int seSendMsgTimeOut = ConfigFlags.sendMsgTimeout;
                if (seSendMsgTimeOut <= 0) {
                    seSendMsgTimeOut = 10;
                }

                // A new callback is created for each timed send, so every request has its own
                // timeout handler.
                TimeoutCallback seTask = new TimeoutCallback();
                Object object = NetworkEngine.getInstance().sendWithTimeout(SDKUrlConfig.getConnectAddress(),
                        ClientSession.Holder.get().codec, packetRequest, seSendMsgTimeOut, seTask);
                if (object == null) {
                    return -2;
                }
            }
        } else {
            return 0;
        }

        return 0;
    }

    /**
     * Requests a connection only when initialized, logged in, not suspended at the current time
     * and with a network available. Otherwise nothing changes, so this method never disconnects.
     */
    public final void checkAndConnect() {
        boolean init = PushConfig.initialized;
        boolean login = PushConfig.loggedIn;
        boolean suspended = DeviceUtils.isSuspended(System.currentTimeMillis());
        boolean basicNetworkAvailable = DeviceUtils.isNetworkAvailable();
        if (init && login && !suspended && basicNetworkAvailable) {
            updateConnection(true);
        }
    }

    /**
     * Marks the connection down, which forces a restart if it was up. Authentication is cleared
     * and the manager holder reset only if it was authenticated, and then the current transfer
     * address is closed.
     */
    public final void stop() {
        updateConnection(false);

        if (PushConfig.authenticated) {
            PushConfig.authenticated = false;
            ManagerHolder.getInstance().reset();
        }

        BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        XfrManager.getInstance().getCurrentAddress().close();
    }
}
