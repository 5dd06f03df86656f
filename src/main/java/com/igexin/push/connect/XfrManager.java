/*
 * Chooses between the Wi-Fi and mobile transfer managers according to the current network and
 * drives their lifecycle. With multiple xfr addresses configured, start schedules the heartbeat,
 * whose runs call refresh, and reset reloads both managers and restarts the active one. Otherwise
 * reset tears down instead: it may shut down the shared ConnectChecker pool, stops the heartbeat,
 * clears both address groups and restores their defaults. getActiveHandler remembers the last
 * channel type, so a switch between networks resets the entries of the manager no longer in use.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.core.TaskManager;
import com.igexin.log.BaseWorker;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p> 用于控制所有通道相关的操作 </p>
 * <p> 主要包含 channel的启动、刷新、获取当前通道、重置通道等 </p>
 */
public class XfrManager {
    private static final String TAG = new StringBuilder(StringDecoder._se_v1("").intern())
            .append(XfrManager.class.getName()).toString();

    /**
     * 启动心跳定时任务
     */
    public static void start() {
        // 如果 urls 只包含一个 url，目标上来说就是正常的单通道逻辑
        if (!SDKUrlConfig.hasMultipleXfr()) {
            // In single-address mode, start only logs and schedules no heartbeat.
            BaseWorker.log(TAG + StringDecoder._se_v1("").intern());
            return;
        }
        // 启动定时器
        TaskManager.getInstance().addTask(HeartbeatTask.getInstance(), false, true);
    }

    private static XfrManager instance = null;
    /**
     * Static last-seen channel type, set first by the constructor and then by every
     * getActiveHandler call.
     */
    private static int currentType;

    /**
     * 获取 channel manager 单例
     *
     * @return XfrManager
     */
    public static synchronized XfrManager getInstance() {
        if (instance == null) {
            instance = new XfrManager();
        }
        return instance;
    }

    public final void refresh() {
        // 如果 urls 只包含一个 url，目标上来说就是正常的单通道逻辑
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }
        try {
            // Errors are logged rather than thrown, so the heartbeat run that calls this returns
            // normally.
            getActiveHandler().refreshIfExpired();
        } catch (Throwable e) {
            BaseWorker.log(TAG + StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    /**
     * 重置通道
     */
    public final void reset() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            // 如果 urls 只包含一个 url，目标上来说就是正常的单通道逻辑
            if (SDKUrlConfig.getXfrAddress().length == 1) {
                ThreadPoolExecutor executor = ConnectChecker.executor;
                if (executor != null) {
                    try {
                        executor.shutdownNow();
                        ConnectChecker.executor = null;
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Stops the heartbeat so that no more refreshes are requested.
            HeartbeatTask.getInstance().stopTask();
            try {
                // The address groups are cleared before defaults are restored. A failure in any
                // step skips the remaining steps and is only logged.
                MobileTransferManager.getInstance().addressGroup.setAddresses((List) null);
                WifiTransferManager.getInstance().addressGroup.setAddresses((List) null);
                WifiTransferManager.getInstance().resetToDefault();
                MobileTransferManager.getInstance().resetToDefault();
                WifiTransferManager.getInstance();
                TransferManager.resetCache();
            } catch (Throwable e) {
                BaseWorker.log(TAG + StringDecoder._se_v1("").intern() + e.toString());
            }
            return;
        }
        try {
            WifiTransferManager.getInstance();
            TransferManager.resetCache();
            WifiTransferManager.getInstance().reloadTransfers();
            MobileTransferManager.getInstance().reloadTransfers();
            // Fetched after the reload. It may update currentType and reset the other handler's
            // entries.
            TransferManager activeHandler = getActiveHandler();
            if (activeHandler != null) {
                activeHandler.startAll();
            }
        } catch (Throwable e2) {
            BaseWorker.log(TAG + StringDecoder._se_v1("").intern() + e2.toString());
        }
    }

    /**
     * 获取当前有效通道
     */
    public final synchronized TransferManager getActiveHandler() {
        TransferManager handler = NetworkUtil.isWifi() ? WifiTransferManager.getInstance() : MobileTransferManager.getInstance();
        int lastType = XfrManager.currentType;
        int extralType = handler.getChannelType();
        // Entries are reset only when the type changes. For example, moving from mobile to Wi-Fi
        // resets the mobile manager's entries, while repeated Wi-Fi calls reset nothing.
        if (extralType != lastType) {
            if (extralType == ConnectConstants.ChannelType.WIFI) {
                MobileTransferManager.getInstance().resetEntries();
            } else if (extralType == ConnectConstants.ChannelType.MOBILE) {
                WifiTransferManager.getInstance().resetEntries();
            }
        }
        XfrManager.currentType = extralType;
        return handler;
    }

    public final AddressGroup getCurrentAddress() {
        return getActiveHandler().addressGroup;
    }

    private XfrManager() {
        // Seeds the type from the network at first use, so the first getActiveHandler call on the
        // same network resets nothing.
        currentType = NetworkUtil.isWifi() ? ConnectConstants.ChannelType.WIFI : ConnectConstants.ChannelType.MOBILE; // 优先 wifi
    }
}
