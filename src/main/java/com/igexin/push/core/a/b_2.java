/*
 * Routes push-connection traffic and app commands for a single shared dispatcher. The lazily built
 * singleton sends each inbound packet to a handler chosen by its type, and reacts to connection
 * events by resetting the current transfer address, cancelling queued connect tasks or updating
 * connection flags. Static helpers turn action Bundles and Intents into changes on shared e_2
 * fields, or into JSON feedback that goes to MessageCache and the session packet sender. g() later
 * resends cached records older than 20 seconds. Feedback is limited by a one-second gap and a
 * daily count, and i() caps device reports per day.
 */
package com.igexin.push.core.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.TaskManager;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigManager$3;
import com.igexin.push.config.ConfigManager$4;
import com.igexin.push.device.DeviceInfoProvider;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.protocol.AuthPacket;
import com.igexin.push.protocol.ClientInfoPacket;
import com.igexin.push.protocol.ItemListPacket;
import com.igexin.push.protocol.SessionPacket;
import com.igexin.push.task.protocol.RegisterPacket;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.push.core.action.c;
import com.igexin.push.core.action.HeartbeatHandler;
import com.igexin.push.core.action.PushStateHandler;
import com.igexin.push.core.action.SessionHandler;
import com.igexin.push.core.action.StatusHandler;
import com.igexin.push.core.data.DeviceInfo;
import com.igexin.push.core.data.MessageRecord;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.StateTracker;
import com.igexin.push.core.e_2;
import com.igexin.push.core.m;
import com.igexin.push.core.n;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.store.FileProperties;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.base.common.log.writer.LogWriter;
import com.igexin.base.common.network.NetworkEngine;
import com.igexin.base.common.network.socket.connection.ConnectTask;
import com.igexin.log.BaseWorker;
import com.igexin.push.connect.status.ConnectStatus;
import com.igexin.push.transfer.XfrAddress;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.scheduler.TaskQueue;
import com.igexin.push.connection.PushController;
import com.igexin.push.connection.b;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.device.CryptoHelper;
import com.igexin.push.device.FileStore;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.PushMessage2;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.device.o;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分发器
 */
public class b_2 extends a_2 implements b {

    private static final String b_3 = "";
    // 按命令号索引的处理器
    private static SparseArray<a_2> handlers;
    /**
     * Marked volatile so the double-checked locking in d() never publishes a partly constructed
     * dispatcher to another thread.
     */
    private static volatile b_2 instance;

    /**
     * Registers the seven command handlers under their packet type numbers. Packets whose type has
     * no entry are still accepted by a(BasePacket), but no handler runs for them. The map is
     * static but is filled here, so it stays empty until d() has been called once.
     */
    private b_2() {
        handlers = new SparseArray<>();

        handlers.put(0, new HeartbeatHandler());
        handlers.put(5, new c());
        handlers.put(37, new StatusHandler());
        handlers.put(9, new SessionHandler());
        handlers.put(20, new PushStateHandler());
        handlers.put(26, new com.igexin.push.core.a.b.d());
        handlers.put(97, new com.igexin.push.core.a.a.b());
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each building a dispatcher and
     * refilling the handler map.
     */
    public static b_2 d() {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    instance = new b_2();
                }
            }
        }
        return instance;
    }

    /**
     * Three cases, tested in order. A packet is queued for sending only when the session already
     * has a sender; otherwise it matches neither event branch and is dropped. The first event type
     * tears the connection down and restarts it, and the second marks the connection lost. The
     * method returns false in all three cases.
     */
    @Override
    public final boolean a(Object message) {
        PushController packetSender = ClientSession.Holder.getInstance().packetSender;

        if (message instanceof BasePacket && packetSender != null) {

            PushController.enqueue((BasePacket) message);
        } else if (message instanceof com.igexin.push.c.b.b) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
            // The address is reset and then fetched again, so the close below works on whatever
            // instance the manager now holds as current.
            XfrManager.getInstance().getCurrentAddress().reset();

            XfrAddress connection = XfrManager.getInstance().getCurrentAddress();
            // The state becomes SHUTDOWN before close() runs, so code that checks the tracker
            // during the close already sees the connection as shut down.
            StateTracker.getInstance().setState(StateTracker.State.SHUTDOWN);
            connection.close();
            if (PushController.isNotReady()) {
                BaseWorker.logFormatted(PushController.logPrefix + StringDecoder.decode("").intern());
            } else {
                BaseWorker.logFormatted(PushController.logPrefix + StringDecoder.decode("").intern());
            }
            // 删除队列中的连接任务
            TaskQueue<ScheduledTask> taskQueue = NetworkEngine.getInstance().taskQueue;
            if (taskQueue != null) {
                taskQueue.remove(ConnectTask.class);
            }
            PushController.restart(false);
        } else if (message instanceof com.igexin.push.c.b.a) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
            // The connected flag works as a one-time latch: m.a().b() runs only on the change from
            // connected to disconnected, not again on repeated loss events.
            if (e_2.connected) {
                e_2.connected = false;
                BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                m.a().b();
            }
            // Setting lastState to -1 clears the last recorded connect status.
            ConnectStatus.lastState = -1;
            // Order of checks: when the connection is disabled, only a log entry is written.
            // Otherwise, if CryptoHelper is not initialized, or heartbeat is off, the event is
            // only logged. The controller timestamp is updated only when neither condition blocks
            // it.
            if (e_2.connectionDisabled) {
                BaseWorker.logFormatted(PushController.logPrefix + StringDecoder.decode("").intern());
                LogWriter.getInstance().write(StringDecoder.decode("").intern());

            } else if (CryptoHelper.isInitialized()) {
                if (e_2.heartbeatEnabled) {
                    PushController.updateTimestamp();
                } else {
                    BaseWorker.logFormatted(PushController.logPrefix + StringDecoder.decode("").intern());
                }

            } else {
                BaseWorker.logFormatted(PushController.logPrefix + StringDecoder.decode("").intern());
            }
        }
        return false;
    }

    /**
     * Returns true for every non-null packet, false only for null. Handler lookup uses cmd.type,
     * so two packet classes with the same type share a handler.
     */
    @Override
    public final boolean a(BasePacket cmd) {
        if (cmd != null) {
            a_2 action = handlers.get(cmd.type);
            // For the six listed packet classes, the class name is logged and also passed on to
            // com.igexin.b.a.b.a.a.d.
            if (cmd instanceof AuthPacket || cmd instanceof SessionPacket || cmd instanceof ItemListPacket
                    || cmd instanceof AckPacket || cmd instanceof RegisterPacket || cmd instanceof ClientInfoPacket) {
                BaseWorker.logFormatted(StringDecoder.decode("").intern() + cmd.getClass().getName()
                        + StringDecoder.decode("").intern());
                com.igexin.b.a.b.a.a.d.a().a(cmd.getClass().getName());
            }
            // Session, item-list and ack packets count as server replies. They clear e_2.L, which
            // lets the next b(String) call schedule polling at once instead of skipping, and they
            // reset the current transfer address.
            if (cmd instanceof SessionPacket || cmd instanceof ItemListPacket
                    || cmd instanceof AckPacket) {
                e_2.L = 0L;
                XfrManager.getInstance().getCurrentAddress().reset();
            }
            if (action != null) {
                action.a(cmd);
            }
            // Every accepted packet pushes the heartbeat back by reconnectDelay, so steady inbound
            // traffic keeps postponing it.
            HeartbeatTask.getInstance().scheduleDelayed(e_2.reconnectDelay);
            return true;
        }
        return false;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void b() {

    }

    /**
     * Returns the push switch mode class held by PushContext for the given context.
     */
    public static Class a(Context context) {
        return PushContext.Holder.getInstance().getPushSwitchMode(context);
    }

    /**
     * Joins the two strings with a fixed separator between them.
     */
    public static String a(String left, String right) {
        return left + StringDecoder.decode("").intern() + right;
    }

    /**
     * 按 action 分发处理
     */
    public static void a(Bundle bundle) {
        n.a();
        String actionKey = StringDecoder.decode("").intern();
        String action = bundle.getString(actionKey);
        BaseWorker.logFormatted(StringDecoder.decode("").intern().concat(String.valueOf(action)));

        if (!TextUtils.isEmpty(action)) {
            int index = -1;
            switch (action.hashCode()) {
                case -957964269:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 0;
                    }
                    break;
                case -908867308:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 1;
                    }
                    break;
                case -905799720:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 2;
                    }
                    break;
                case -889524838:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 3;
                    }
                    break;
                case -850755092:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 4;
                    }
                    break;
                case -344351336:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 5;
                    }
                    break;
                case 495464132:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 6;
                    }
                    break;
                case 539767084:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 7;
                    }
                    break;
                case 691453791:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 8;
                    }
                    break;
                case 999002527:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 9;
                    }
                    break;
                case 1841202202:
                    if (action.equals(StringDecoder.decode("").intern())) {
                        index = 10;
                    }
                    break;
                default:
                    break;
            }
            String cidKey = StringDecoder.decode("").intern();
            String timeKey = StringDecoder.decode("").intern();
            String limitResult = StringDecoder.decode("").intern();
            String limitLogSuffix = StringDecoder.decode("").intern();
            String errorLogPrefix = StringDecoder.decode("").intern();
            String datePattern = StringDecoder.decode("").intern();
            String noCidResult = StringDecoder.decode("").intern();
            String paramKey = StringDecoder.decode("").intern();
            String taskIdKey = StringDecoder.decode("").intern();
            String noCidLogSuffix = StringDecoder.decode("").intern();
            String dataKey = StringDecoder.decode("").intern();
            String messageIdKey = StringDecoder.decode("").intern();

            switch (index) {
                // Feedback with three outcomes. With no client id, the message is failed with
                // noCidResult. Within 1000 ms of the last accepted feedback, the call is only
                // logged and dropped, with no result reported. Otherwise the daily quota decides.
                // For example, calls at t=0 and t=800 ms: the second is dropped; one at t=1500 ms
                // goes to the quota check.
                case 0: {
                    String taskId = bundle.getString(taskIdKey);
                    String messageId = bundle.getString(messageIdKey);
                    BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                    boolean noCid = TextUtils.isEmpty(e_2.clientId);
                    String feedbackLogPrefix = StringDecoder.decode("").intern();
                    if (noCid) {
                        LogWriter.getInstance().write(feedbackLogPrefix + taskId + noCidLogSuffix);
                        m.a().b(messageId, noCidResult);
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (now - e_2.lastFeedbackTime > 1000L) {
                        String today = new SimpleDateFormat(datePattern, Locale.getDefault())
                                .format(new Date(now));
                        // A new formatted day passes the date and a zero count to the store, which
                        // starts a fresh daily quota before the count below is checked.
                        if (!today.equals(e_2.feedbackDay)) {
                            com.igexin.push.core.e.e.a().d(today);
                            com.igexin.push.core.e.e.a().a(0);
                        }
                        BaseWorker.logFormatted(StringDecoder.decode("").intern() + e_2.feedbackCount);

                        // Up to 100 accepted feedbacks per day. At feedbackCount 99 the call
                        // passes and 100 is stored; at 100 the message is failed with limitResult.
                        // lastFeedbackTime moves only on acceptance, so rejected calls do not
                        // restart the one-second gap.
                        if (e_2.feedbackCount < 100) {
                            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                            e_2.lastFeedbackTime = now;
                            com.igexin.push.core.e.e.a().a(e_2.feedbackCount + 1);
                            n.a(taskId, messageId, false, true);
                            return;
                        }
                        BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                        LogWriter.getInstance().write(feedbackLogPrefix + taskId + limitLogSuffix);
                        m.a().b(messageId, limitResult);
                        return;
                    }
                    BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                    break;
                }
                case 1:
                    // Reads an int from the bundle and passes it with true to com.igexin.push.f.d.
                    com.igexin.push.f.d.a(bundle.getInt(StringDecoder.decode("").intern()), true);
                    break;
                case 2:
                    // Active only when config flag k is set. The JSON payload is cached in
                    // MessageCache as type 2 before sending, so g() can resend it if it is not
                    // cleared from the cache.
                    if (com.igexin.push.config.d.k) {
                        String downLoadActionBatch = StringDecoder.decode("").intern();
                        String taskId = bundle.getString(downLoadActionBatch);
                        String messageId = bundle.getString(messageIdKey);

                        if (TextUtils.isEmpty(e_2.clientId)) {
                            LogWriter.getInstance().write(StringDecoder.decode("").intern() + taskId + noCidLogSuffix);
                            m.a().a(messageId, StringDecoder.decode("").intern());
                            return;
                        }

                        try {
                            long now = System.currentTimeMillis();
                            JSONObject content = new JSONObject();
                            // A failing put, for example URL-encoding a null task id, ends this
                            // block early. The payload is then built from the keys already added,
                            // and the send still goes ahead.
                            try {
                                content.put(actionKey, StringDecoder.decode("").intern());
                                content.put(timeKey, String.valueOf(now));
                                content.put(cidKey, e_2.clientId);
                                content.put(StringDecoder.decode("").intern(), e_2.appId);
                                content.put(downLoadActionBatch,
                                        URLEncoder.encode(taskId, StringDecoder.decode("").intern()));
                                content.put(messageIdKey, messageId);
                            } catch (Exception e) {
                            }

                            String ackMessage = content.toString();
                            // The record's origin time is the current time only while connected. A
                            // record made while offline keeps 0.
                            long originTime = 0L;
                            if (e_2.connected) {
                                originTime = now;
                            }
                            MessageCache.getInstance().add(new MessageRecord(now,
                                ackMessage, (byte) 2, originTime));
                            PushMessage2 req = new PushMessage2();
                            req.flags = 128;
                            req.title = StringDecoder.decode("").intern();
                            req.payload = ackMessage;
                            ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId, req, false);
                            BaseWorker.logFormatted(StringDecoder.decode("").intern());
                        } catch (Exception e2) {

                        }
                        return;
                    }
                    break;
                // Same flow as case 0, with results reported through m.a().c. The extra boolean
                // from the bundle goes to n.a together with true. Both the rate-limited and the
                // normal paths return, so nothing below the switch runs for this action.
                case 3: {
                    String taskId = bundle.getString(taskIdKey);
                    String messageId = bundle.getString(messageIdKey);
                    boolean extraFlag = bundle.getBoolean(StringDecoder.decode("").intern());
                    BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                    boolean noCid = TextUtils.isEmpty(e_2.clientId);
                    String feedbackLogPrefix = StringDecoder.decode("").intern();
                    if (noCid) {
                        LogWriter.getInstance().write(feedbackLogPrefix + taskId + noCidLogSuffix);
                        m.a().c(messageId, noCidResult);
                        return;
                    }
                    if (!extraFlag || !TextUtils.isEmpty(e_2.clientId)) {
                        long now = System.currentTimeMillis();
                        if (now - e_2.lastFeedbackTime > 1000L) {
                            String today = new SimpleDateFormat(datePattern, Locale.getDefault())
                                    .format(new Date(now));
                            if (!today.equals(e_2.feedbackDay)) {
                                com.igexin.push.core.e.e.a().d(today);
                                com.igexin.push.core.e.e.a().a(0);
                            }
                            if (e_2.feedbackCount < 100) {
                                BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                                e_2.lastFeedbackTime = now;
                                com.igexin.push.core.e.e.a().a(e_2.feedbackCount + 1);
                                n.a(taskId, messageId, true, extraFlag);
                                return;
                            }
                            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                            LogWriter.getInstance().write(feedbackLogPrefix + taskId + limitLogSuffix);
                            m.a().c(messageId, limitResult);
                            return;
                        }
                        BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                    }
                    return;
                }
                case 4: {
                    // The stored switch value is set to FALSE, flags p and s are cleared, and the
                    // sender is stopped, but only when a context exists. turnOffPush is called in
                    // every case, even with a null context.
                    ClientSession session = ClientSession.Holder.getInstance();
                    if (e_2.context != null) {
                        FileProperties.getInstance().putValue(paramKey, Boolean.FALSE);
                        e_2.p = false;
                        e_2.s = false;
                        session.packetSender.stop();
                    }
                    AssistPushManager.getInstance().turnOffPush(e_2.context);
                    return;
                }
                case 5: {
                    String url = bundle.getString(StringDecoder.decode("").intern());

                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Uri uri = Uri.parse(url);
                            String host = uri.getHost();
                            String messageId = uri.getQueryParameter(paramKey);
                            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId)) {
                                if (!com.igexin.push.config.d.I) {
                                    BaseWorker.logFormatted(StringDecoder.decode("").intern());
                                    return;
                                }
                                if (!com.igexin.push.device.c.c(host)) {
                                    BaseWorker.logFormatted(StringDecoder.decode("").intern());
                                    return;
                                }
                                BaseWorker.logFormatted(StringDecoder.decode("").intern());
                                // The task id is a fixed string; only the message id comes from
                                // the URL.
                                PushTaskBean pushTaskBean = new PushTaskBean();
                                pushTaskBean.setTaskId(StringDecoder.decode("").intern());
                                pushTaskBean.setMessageId(messageId);
                                pushTaskBean.setAppid(e_2.appId);
                                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean,
                                        StringDecoder.decode("").intern());
                                return;
                            }
                            BaseWorker.logFormatted(StringDecoder.decode("").intern() + url
                                    + StringDecoder.decode("").intern());
                            return;
                        } catch (Exception e) {
                            BaseWorker.logFormatted(errorLogPrefix + e.toString());
                            return;
                        }
                    }
                    return;
                }
                case 6:
                    // Applies a silent period. Hours absent from the bundle default to 0. The same
                    // hours go both to n.a and to AssistPushManager, so both places hold the same
                    // window.
                    if (com.igexin.push.config.d.l) {
                        int startHour = bundle.getInt(StringDecoder.decode("").intern(), 0);
                        int endHour = bundle.getInt(StringDecoder.decode("").intern(), 0);
                        e_2.context.getPackageName();
                        n.a(startHour, endHour);
                        AssistPushManager.getInstance().setSilentTime(e_2.context, startHour, endHour);
                        return;
                    }
                    break;
                case 7:
                    // Stores the new heartbeat interval in config field e, then submits
                    // ConfigManager$4 to the task manager. The write happens before the submit, so
                    // the task sees the new value.
                    if (com.igexin.push.config.d.n) {
                        int heatBeatInterval = bundle.getInt(StringDecoder.decode("").intern(), 0);
                        e_2.context.getPackageName();
                        com.igexin.push.config.d.e = heatBeatInterval;
                        ConfigManager config = ConfigManager.getInstance();
                        TaskManager.getInstance().submit(new ConfigManager$4(config), false, true);
                        return;
                    }
                    break;
                case 8: {
                    BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                    // Builds a log-upload payload only when config flag j is set and a client id
                    // exists. The byte array is Base64 text inside the JSON that is cached as a
                    // type 6 record, and is also attached raw as the request extension. Any error
                    // is logged and ends the call.
                    if (com.igexin.push.config.d.j) {
                        String logUpload = bundle.getString(dataKey);
                        String sDownLoadActionUploadKey = StringDecoder.decode("").intern();
                        byte[] pFilter = bundle.getByteArray(sDownLoadActionUploadKey);

                        BaseWorker.logFormatted(StringDecoder.decode("").intern() + logUpload
                                + StringDecoder.decode("").intern());

                        if (e_2.clientId != null) {
                            JSONObject logUploadPayload = new JSONObject();
                            long originTimeStampFb = System.currentTimeMillis();
                            try {
                                logUploadPayload.put(actionKey, StringDecoder.decode("").intern());
                                logUploadPayload.put(timeKey, String.valueOf(originTimeStampFb));
                                logUploadPayload.put(cidKey, e_2.clientId);
                                logUploadPayload.put(StringDecoder.decode("").intern(), e_2.appId);
                                logUploadPayload.put(dataKey, logUpload);
                                logUploadPayload.put(sDownLoadActionUploadKey, Base64.encodeToString(pFilter, Base64.DEFAULT));

                                String feedBackStr = logUploadPayload.toString();

                                MessageCache.getInstance().add(new MessageRecord(originTimeStampFb,
                                    feedBackStr, (byte) 6, originTimeStampFb));
                                PushMessage2 req = new PushMessage2();
                                req.flags = 128;
                                // The cast keeps only the low 32 bits of the millisecond
                                // timestamp, so the packet id can be negative and can repeat over
                                // time.
                                req.packetId = (int) originTimeStampFb;
                                String cid = e_2.clientId;
                                req.title = cid;
                                req.payload = feedBackStr;
                                req.extension = pFilter;
                                req.senderName = cid;
                                ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId, req, false);
                                if (logUpload != null && logUpload.startsWith(StringDecoder.decode("").intern())) {
                                    BaseWorker.logFormatted(StringDecoder.decode("").intern().concat(String.valueOf(feedBackStr)));
                                }
                                return;
                            } catch (Throwable t) {
                                BaseWorker.logFormatted(errorLogPrefix + t.toString());
                                return;
                            }
                        }
                        return;
                    }
                    break;
                }
                case 9:
                    // Stores the gateway heartbeat value in config field d and submits
                    // ConfigManager$3. While connected, it also re-registers through f(), at most
                    // once per 5000 ms tracked in e_2.W. A second call 3000 ms later only updates
                    // config.
                    if (com.igexin.push.config.d.m) {
                        int gwHeartbeat = bundle.getInt(StringDecoder.decode("").intern(), 0);
                        e_2.context.getPackageName();
                        com.igexin.push.config.d.d = gwHeartbeat;
                        ConfigManager config = ConfigManager.getInstance();
                        TaskManager.getInstance().submit(new ConfigManager$3(config), false, true);
                        if (e_2.connected) {
                            System.currentTimeMillis();
                            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
                            if (System.currentTimeMillis() - e_2.W > 5000L) {
                                e_2.W = System.currentTimeMillis();
                                d();
                                f();
                            }
                        }
                        return;
                    }
                    break;
                case 10: {
                    // Third-party feedback stops once thirdPartyFeedbackCount passes 200. Counts 0
                    // to 200 are still accepted, so up to 201 distinct feedbacks can go out.
                    if (com.igexin.push.config.d.p && e_2.thirdPartyFeedbackCount <= 200) {
                        String taskId = bundle.getString(dataKey);
                        String messageId = bundle.getString(StringDecoder.decode("").intern());
                        String feedbackAction = bundle.getString(StringDecoder.decode("").intern());
                        String separator = StringDecoder.decode("").intern();
                        // Key example: task T, message M, action A give T + separator + M +
                        // separator + A. A repeat of the same triple finds the key in the map and
                        // is skipped.
                        String feedbackKey = taskId + separator + messageId + separator + feedbackAction;

                        // 相同任务、消息与动作只反馈一次
                        if (e_2.thirdPartyFeedbackSent.get(feedbackKey) == null) {
                            long now = System.currentTimeMillis();
                            PushTaskBean pushTaskBean = new PushTaskBean();
                            pushTaskBean.setTaskId(taskId);
                            pushTaskBean.setMessageId(messageId);
                            pushTaskBean.setAppid(e_2.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, feedbackAction);

                            // Count and key are recorded only after a send, so skipped duplicates
                            // do not use up the 200 limit.
                            e_2.thirdPartyFeedbackCount += 1;
                            e_2.thirdPartyFeedbackSent.put(feedbackKey, now);
                        }
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @TargetApi(12)
    private static void notifyApp(final String action, final String result, final String params, final String source) {
        m.a().a(
            action,
            result,
            params,
            source);
    }

    /**
     * Delegates to com.igexin.push.core.o; its boolean result is returned as is.
     */
    public static boolean a(String protobufData, String type, String appId) {
        return com.igexin.push.core.o.a().a(protobufData, type, appId);
    }

    /**
     * Delegates to com.igexin.push.core.o with the payload and task bean.
     */
    private static boolean parseActions(JSONObject payload, PushTaskBean pushTaskBean) {
        return com.igexin.push.core.o.a().a(payload, pushTaskBean);
    }

    /**
     * Calls ClientSession.a(false) and stores the optional feedback type extra in e_2.K, or an
     * empty string when it is absent. Flag s ends true only when connected and m.a().c() was
     * called. A null intent does nothing but log.
     */
    public static void a(Intent intent) {
        BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
        if (intent == null) {

            return;
        }

        ClientSession.Holder.getInstance();
        ClientSession.a(false);

        String keyFeedBackTypeInit = StringDecoder.decode("").intern();
        e_2.K = intent.hasExtra(keyFeedBackTypeInit) ? intent.getStringExtra(keyFeedBackTypeInit) : "";

        e_2.s = false;
        if (e_2.connected) {
            m.a().c();
            e_2.s = true;
        }


        // When o.a(context) holds and a file path is set, the file is kept in step with the switch
        // mode class. A class name other than b_2.ak is written there encrypted, and is skipped if
        // encryption returns null. A name equal to ak deletes the file instead.
        if (o.a(e_2.context) && e_2.ad != null) {

            String task = PushContext.Holder.getInstance().getPushSwitchMode(e_2.context).getName();
            if (!com.igexin.push.core.b_2.ak.equals(task)) {
                byte[] encrypted = CryptoHelper.encryptWithKey(task.getBytes());
                if (encrypted != null) {
                    FileStore.writeBytes(encrypted, e_2.ad, false);
                }
                return;
            }

            File file = new File(e_2.ad);
            if (file.delete()) {
                BaseWorker.logFormatted(StringDecoder.decode("").intern() + e_2.ad + StringDecoder.decode("").intern());
            }
        }
    }

    /**
     * Acts only when the boolean extra is present and true: it calls ClientSession.a(true) and
     * stores the feedback type in e_2.K. It calls m.a().c() when connected, but unlike a(Intent)
     * it leaves flag s unchanged.
     */
    public static void b(Intent intent) {
        if (intent != null) {
            String key = StringDecoder.decode("").intern();
            if (intent.hasExtra(key)) {
                boolean enabled = intent.getBooleanExtra(key, false);
                BaseWorker.logFormatted(StringDecoder.decode("").intern().concat(String.valueOf(enabled)));
                if (!enabled) {
                    return;
                }
                ClientSession.Holder.getInstance();
                ClientSession.a(true);
                String keyFeedBackType = StringDecoder.decode("").intern();
                e_2.K = intent.hasExtra(keyFeedBackType) ? intent.getStringExtra(keyFeedBackType) : "";
                if (e_2.connected) {
                    m.a().c();
                }
            }
        }
    }

    /**
     * Matches the intent action against five fixed names, in order: network handling through e(),
     * delegation to core.o, starting polling when config field b is non-zero, and setting flag v
     * to 1 or to 0. On API 26 and later the v=1 case also calls b(String) to schedule polling.
     * Anything thrown is logged.
     */
    private static void c(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            try {
                String action = intent.getAction();
                if (StringDecoder.decode("").intern().equals(action)) {
                    e();
                    return;
                }
                if (StringDecoder.decode("").intern().equals(action)) {
                    com.igexin.push.core.o.a().a(intent);
                    return;
                }
                if (StringDecoder.decode("").intern().equals(action)) {
                    if (com.igexin.push.config.d.b != 0) {
                        PollingTask.SingletonHolder.getInstance().start();
                        return;
                    }
                } else if (StringDecoder.decode("").intern().equals(action)) {
                    e_2.v = 1;
                    com.igexin.push.core.o.a();
                    if (com.igexin.push.core.o.b()) {
                        com.igexin.push.core.o.a().e();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        b(StringDecoder.decode("").intern());
                        return;
                    }
                } else if (StringDecoder.decode("").intern().equals(action)) {
                    e_2.v = 0;
                }
                return;
            } catch (Throwable t) {
                BaseWorker.logFormatted(StringDecoder.decode("").intern() + t.toString());
                return;
            }
        }
    }

    /**
     * Tells the controller the network changed, then runs core.o's e() only when o.b() returns
     * true.
     */
    public static void e() {
        ClientSession.Holder.getInstance();
        PushController.onNetworkChanged();
        com.igexin.push.core.o.a();
        if (com.igexin.push.core.o.b()) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
            com.igexin.push.core.o.a().e();
        }
    }

    /**
     * Sends a RegisterPacket addressed with the client id, passing true as the third argument
     * where the feedback sends pass false. It returns the int result of sendRequestTimed.
     */
    public static int f() {
        BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
        return ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId,
                new RegisterPacket(), true);
    }

    /**
     * Resend pass over cached records; at most one record is sent per call. Records whose count
     * has reached MAX_RETRY - 1 are skipped; if MAX_RETRY were 3, records with count 2 or more
     * would be passed over. The first record at least 20000 ms old is sent and its last time set
     * to now.
     */
    public static void g() {
        String extraKey = StringDecoder.decode("").intern();
        try {
            for (MessageRecord record : MessageCache.getInstance().messages) {
                // 超过重试次数的记录不再发送
                if (record.count >= ConfigFlags.MAX_RETRY - 1) {
                    BaseWorker.logFormatted(StringDecoder.decode("").intern() + record.count
                            + StringDecoder.decode("").intern() + record.id);
                    continue;
                }
                if (record.time + 20000L <= System.currentTimeMillis()) {
                    long now = System.currentTimeMillis();
                    String content = record.data;
                    // Any record whose data is not valid JSON throws here, and the catch below
                    // ends the whole pass, so records after it wait for the next call.
                    JSONObject payload = new JSONObject(content);
                    PushMessage2 req = new PushMessage2();
                    req.flags = 128;
                    req.packetId = (int) now;
                    req.title = StringDecoder.decode("").intern();
                    // A Base64 value stored under extraKey is decoded into the binary extension
                    // and removed from the JSON, so the text payload is sent without it.
                    if (payload.has(extraKey)) {
                        req.extension = Base64.decode(payload.optString(extraKey).getBytes(), Base64.DEFAULT);
                        payload.remove(extraKey);
                    }
                    req.payload = payload.toString();
                    req.senderName = e_2.clientId;
                    BaseWorker.logFormatted(StringDecoder.decode("").intern() + record.data);
                    MessageCache store = MessageCache.getInstance();
                    long recordId = record.id;
                    long sendTime = System.currentTimeMillis();
                    store.updateLastTime(recordId, sendTime);
                    ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId, req, false);
                    return;
                }
            }
            return;
        } catch (Throwable t) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern() + t.toString());
            return;
        }
    }

    /**
     * Sends a two-field JSON message carrying the tag. It is not added to MessageCache, so g()
     * never resends it.
     */
    public static void a(String tag) {
        JSONObject feedBackMessage = new JSONObject();
        try {
            feedBackMessage.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            feedBackMessage.put(StringDecoder.decode("").intern(), tag);
        } catch (JSONException e) {

        }

        String feedBackMsg = feedBackMessage.toString();
        PushMessage2 feedbackReq = new PushMessage2();
        feedbackReq.flags = 128;
        feedbackReq.packetId = (int) System.currentTimeMillis();
        feedbackReq.title = StringDecoder.decode("").intern();
        feedbackReq.payload = feedBackMsg;
        feedbackReq.senderName = e_2.clientId;
        ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId, feedbackReq, false);
    }

    /**
     * Skips scheduling while e_2.L is between 1 and 10000. Otherwise, including when L is 0,
     * polling runs after a random 1000 to 1099 ms delay. For example, a random value of 0.37 gives
     * 1000 + 37 = 1037 ms, and the int cast drops any fraction.
     */
    public static void b(String host) {
        BaseWorker.logFormatted(StringDecoder.decode("").intern().concat(String.valueOf(host)));

        long interval = e_2.L;
        if (interval <= 10000L && interval != 0L) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern() + e_2.L);
            return;
        }
        // 随机延时 1000~1100
        int tryTime = (int) (Math.random() * 100.0 + 1000.0);
        BaseWorker.logFormatted(StringDecoder.decode("").intern() + e_2.L + StringDecoder.decode("").intern() + tryTime);
        PollingTask.SingletonHolder.getInstance().schedule(tryTime, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Sends a timestamped JSON message and logs it. It is not cached in MessageCache, so a lost
     * send is not retried by g().
     */
    public static void h() {
        long now = System.currentTimeMillis();
        JSONObject content = new JSONObject();
        try {
            content.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            content.put(StringDecoder.decode("").intern(), String.valueOf(now));

        } catch (JSONException e) {
        }
        String ackMessage = content.toString();
        PushMessage2 req = new PushMessage2();
        req.flags = 128;
        req.packetId = (int) now;
        req.title = StringDecoder.decode("").intern();
        req.payload = ackMessage;
        req.senderName = e_2.clientId;
        ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId, req, false);

        BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
    }

    /**
     * 删除6天前的日志文件
     */
    public static void j() {
        // The target path below joins this string and the file name directly, so it points inside
        // the directory only if this string ends with a separator.
        String pathSource = StringDecoder.decode("").intern();
        File path = new File(pathSource);
        if (!path.exists()) {

            return;
        }
        String[] files = path.list();

        if (files == null) {
            return;
        }

        Locale locale = Locale.getDefault();
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode("").intern(), locale);
        String curDate = df.format(new Date());
        // Falls back to a fixed prefix when e_2.d is null.
        String tmpPrefix = e_2.d;
        if (tmpPrefix == null) {
            tmpPrefix = StringDecoder.decode("").intern();
        }
        for (String file : files) {
            int fileNameLength = file.length();

            // 文件名形如 前缀 + 分隔符 + 日期 + 后缀
            if (file.startsWith(tmpPrefix) && file.endsWith(StringDecoder.decode("").intern())
                    && fileNameLength > tmpPrefix.length() + 14
                    && tmpPrefix.equals(file.substring(0, fileNameLength - 15))) {
                String df2 = file.substring(tmpPrefix.length() + 1, fileNameLength - 4);
                try {
                    Date date1 = df.parse(df2);
                    // Both dates are parsed with the same pattern, so the difference is in whole
                    // days. abs() means a file dated more than six days ahead is deleted as well.
                    // Deletion starts at a seven-day gap. A date that cannot be parsed leaves the
                    // file in place.
                    long diff = Math.abs((df.parse(curDate).getTime() - date1.getTime()) / DateUtils.DAY_IN_MILLIS);
                    if (diff > 6L) {
                        File target = new File(pathSource + file);
                        if (target.exists()) {
                            target.delete();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    public static void k() {
        // Delegates to com.igexin.push.device.c.e().
        com.igexin.push.device.c.e();
    }

    private static boolean n() {
        return false;
    }

    public static void l() {

        // Nothing happens while BaseWorker.enabled is true. Otherwise, once pauseUntil lies in the
        // past, false is passed to the store.
        if (BaseWorker.enabled) {
            return;
        }

        if (e_2.pauseUntil < System.currentTimeMillis()) {
            com.igexin.push.core.e.e.a().a(false);

            if (e_2.paused) {
            }
        }

    }

    /**
     * Each background start happens at most once. The flags af and ag store the submit result, so
     * a failed submit leaves the flag false and the next call tries again. checkAndConnect runs on
     * every call while ah is false.
     */
    public static void m() {
        if (!e_2.af) {
            e_2.af = TaskExecutor.getInstance().submit(HeartbeatTask.getInstance(), false, true);
        }
        if (!e_2.ag) {
            e_2.ag = TaskExecutor.getInstance().submit(PollingTask.SingletonHolder.getInstance(), true, true);
        }
        if (!e_2.ah) {
            ClientSession.Holder.getInstance().packetSender.checkAndConnect();
        }
    }

    public final void i() {
        try {
            // More than one day after reportDayStart, the count goes back to 0 and a new window
            // start is stored.
            boolean resetCount = System.currentTimeMillis() - e_2.reportDayStart - DateUtils.DAY_IN_MILLIS > 0L;

            if (resetCount) {
                com.igexin.push.core.e.e.a().b(0);
                com.igexin.push.core.e.e.a().d(System.currentTimeMillis());
            }

            // Counts 0 through 5 pass, so up to six reports can go out per window. The count is
            // raised before the task runs, so a report that fails inside the task still counts.
            if (e_2.reportCount > 5) {
                return;
            }

            com.igexin.push.core.e.e.a().b(e_2.reportCount + 1);
            // The report runs later on the task executor, not on the calling thread.
            TaskExecutor.getInstance().submit(new ScheduledTask() {
                private boolean c_3 = true;

                @Override
                public final void execute() {
                    com.igexin.push.device.n.k();
                    try {
                        // Each nullable DeviceInfo field becomes an empty string, so the JSON
                        // always has every key.
                        DeviceInfo info = new DeviceInfo();

                        long originTimeStamp = info.timestamp;
                        JSONObject dta = new JSONObject();
                        dta.put(StringDecoder.decode("").intern(), info.channel == null ? "" : info.channel);
                        dta.put(StringDecoder.decode("").intern(), info.appKey == null ? "" : info.appKey);
                        dta.put(StringDecoder.decode("").intern(), info.appId == null ? "" : info.appId);
                        dta.put(StringDecoder.decode("").intern(), info.sdkVersion == null ? "" : info.sdkVersion);
                        dta.put(StringDecoder.decode("").intern(), info.sessionId == null ? "" : info.sessionId);
                        dta.put(StringDecoder.decode("").intern(), info.sdkPrefix == null ? "" : info.sdkPrefix);
                        dta.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                        dta.put(StringDecoder.decode("").intern(), info.netType == null ? "" : info.netType);
                        dta.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + (info.pkgName == null ? "" : info.pkgName));
                        dta.put(StringDecoder.decode("").intern(), info.carrier == null ? "" : info.carrier);

                        dta.put(StringDecoder.decode("").intern(), info.region == null ? "" : info.region);
                        dta.put(StringDecoder.decode("").intern(), info.osVersion == null ? "" : info.osVersion);
                        dta.put(StringDecoder.decode("").intern(), info.model == null ? "" : info.model);
                        dta.put(StringDecoder.decode("").intern(), DeviceInfoProvider.getPrimaryId());
                        dta.put(StringDecoder.decode("").intern(), DeviceInfoProvider.getSecondaryId());

                        dta.put(StringDecoder.decode("").intern(), TextUtils.isEmpty(info.brand) ? "" : info.brand);

                        dta.put(StringDecoder.decode("").intern(), e_2.extraInfo == null ? "" : e_2.extraInfo);

                        String tag = PushContext.Holder.getInstance().getPushSwitchMode(e_2.context).getName();
                        // The switch mode class name is added only when it differs from b_2.ak.
                        if (!com.igexin.push.core.b_2.ak.equals(tag)) {
                            dta.put(StringDecoder.decode("").intern(), tag);
                        }
                        PushContext.Holder.getInstance();
                        dta.put(StringDecoder.decode("").intern(), PushContext.getPushSwitchState(e_2.context));

                        dta.put(StringDecoder.decode("").intern(), com.igexin.push.device.c.b(e_2.context) ? 1 : 0);
                        dta.put(StringDecoder.decode("").intern(),
                                com.igexin.common.util.StringConverter.convert(e_2.clientId, "").replaceAll(StringDecoder.decode("").intern(), ""));

                        JSONObject contentBatch = new JSONObject();
                        contentBatch.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                        contentBatch.put(StringDecoder.decode("").intern(), String.valueOf(info.timestamp));
                        contentBatch.put(StringDecoder.decode("").intern(), dta);
                        String content = contentBatch.toString();
                        BaseWorker.logFormatted(StringDecoder.decode("").intern().concat(String.valueOf(content)));
                        // Cached as a type 5 record before sending, so g() can resend the report
                        // later.
                        MessageCache store = MessageCache.getInstance();
                        if (store != null) {
                            store.add(new MessageRecord(originTimeStamp, content, (byte) 5, originTimeStamp));
                        }

                        PushMessage2 req = new PushMessage2();
                        req.flags = 128;
                        req.packetId = (int) originTimeStamp;
                        req.title = StringDecoder.decode("").intern();
                        req.payload = content;
                        req.senderName = e_2.clientId;
                        ClientSession.Holder.getInstance().packetSender.sendRequestTimed(StringDecoder.decode("").intern() + e_2.clientId, req, false);

                        // When e_2.H and e_2.G differ, G is passed to the store after the send.
                        // Any exception in the task ends it without a log.
                        if (!TextUtils.equals(e_2.H, e_2.G)) {
                            com.igexin.push.core.e.e.a().c(e_2.G);
                        }
                    } catch (Throwable t) {

                    }
                }
            }, false, true);
        } catch (Throwable t) {

        }
    }
}
