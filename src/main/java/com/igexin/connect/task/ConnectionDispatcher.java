/*
 * Coordinates one push socket connection and a deadline-ordered list of in-flight tasks.
 * startConnect launches a ConnectTask whose callbacks post messages to the session handler;
 * attachSocket then starts a ReadTask and a SendTask on that socket, both using the codec chain
 * kept by setChain. Each task the writer reports as sent joins scheduledTasks under QUEUE_LOCK,
 * and an alarm later drives dispatch, which runs timeout handlers or posts the head task. Errors
 * from the connect, read and send tasks all go through postWakeup, which sends at most one wake
 * message until releasePending clears the flag.
 */
package com.igexin.connect.task;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.codec.ChainNode;
import com.igexin.codec.TaskExecutor;
import com.igexin.connect.task.listener.ConnectionManager;
import com.igexin.connect.task.listener.ReadListener;
import com.igexin.connect.task.listener.TaskListener;
import com.igexin.log.BaseWorker;
import com.igexin.push.connection.PushController;
import com.igexin.push.core.ClientSession;
import com.igexin.push.device.DeviceInfoProvider;
import com.igexin.push.task.ClientState;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 任务调度器。
 * 1、管理定时任务队列与待处理任务队列；
 * 2、管理 socket 的连接、读取、写入任务；
 * 3、通过 handler 投递连接状态相关的消息。
 */
public final class ConnectionDispatcher {
    private static final String EMPTY = "";
    /**
     * Taken from the ClientSession singleton at construction; every message code sent to it is a
     * MessageType constant minus one.
     */
    private final Handler handler;
    /**
     * Used only by enqueue, which signals queueNotEmpty while holding it, as Condition requires.
     */
    public Lock lock;
    public Condition queueNotEmpty;
    /**
     * Kept sorted by deadline; every access in this class happens inside synchronized
     * (QUEUE_LOCK).
     */
    public final List<ScheduledTask> scheduledTasks;
    public ConcurrentLinkedQueue<ScheduledTask> pendingTasks;
    public final Comparator<ScheduledTask> taskComparator;
    public SendTask sendTask;
    public ReadTask readTask;
    public ConnectTask connectTask;
    /**
     * Milliseconds until the next alarm check: scheduleTask sets it from the head task's timeout,
     * and dispatch lowers it to the smallest remaining time, treating a negative value as unset.
     */
    public long nextDelayMillis;
    /**
     * Set by tryShutdown so releasePending runs once per shutdown; cleared again by resetShutdown.
     */
    public boolean shutdownPending;
    public Socket socket;
    /**
     * True while a WAKE_UP message is outstanding; postWakeup sets it and releasePending clears
     * it.
     */
    private final AtomicBoolean wakeScheduled;
    private ChainNode chain;

    private ConnectionDispatcher() {
        wakeScheduled = new AtomicBoolean(false);
        chain = null;
        lock = new ReentrantLock();
        queueNotEmpty = lock.newCondition();
        scheduledTasks = new ArrayList<>();
        shutdownPending = false;
        pendingTasks = new ConcurrentLinkedQueue<>();
        // 按 截止时间（超时时长换算为毫秒 + 开始时间）升序排列，null 排在最后
        this.taskComparator = new Comparator<ScheduledTask>() {
            // Deadline is timeout (seconds) converted to ms plus startTime, so timeout 5 s with
            // start 1000 gives 6000, and timeout 2 s with start 3000 gives 5000, putting the
            // second first; null sorts last.
            private int compareByDeadline(ScheduledTask first, ScheduledTask second) {
                if (first == null) {
                    return 1;
                }

                if (second == null) {
                    return -1;
                }

                return Long.compare(TimeUnit.SECONDS.toMillis(first.timeout) + first.startTime,
                        TimeUnit.SECONDS.toMillis(second.timeout) + second.startTime);
            }

            @Override
            public final int compare(ScheduledTask first, ScheduledTask second) {
                return compareByDeadline(first, second);
            }
        };
        Handler handler = ClientSession.Holder.get().handler;
        this.handler = handler;
    }

    public static ConnectionDispatcher getInstance() {
        return Holder.get();
    }

    /**
     * 将任务加入 scheduledTasks，并按需设置下一次定时检查
     *
     * @param scheduledTask 待调度的任务
     */
    private void scheduleTask(ScheduledTask scheduledTask) {
        // 没有超时时长或没有超时处理器的任务直接释放
        boolean isExpired = scheduledTask.timeout <= 0;
        // A task with no timeout or no timeout handler is released instead of tracked, so dispatch
        // never meets one from this path.
        if (isExpired || scheduledTask.timeoutHandler == null) {
            scheduledTask.release();
            return;
        }

        // 获取当前时间戳，以毫秒为单位
        long now = System.currentTimeMillis();
        // 记录任务开始的时间戳
        scheduledTask.startTime = now;

        synchronized (QUEUE_LOCK) {
            scheduledTasks.add(scheduledTask);
            // Sorting after each insert keeps index 0 as the earliest deadline, which dispatch
            // posts first.
            Collections.sort(scheduledTasks, taskComparator);

            scheduledTask.payload.getClass();
            // 头部任务的超时时长，换算为毫秒
            nextDelayMillis = TimeUnit.SECONDS.toMillis(scheduledTasks.get(0).timeout);

            // 只有第一个任务加入时才设置定时检查
            if (nextDelayMillis > 0 && scheduledTasks.size() == 1) {
                long runAt = nextDelayMillis + AlarmTaskScheduler.TIMEOUT_MILLIS;
                BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(scheduledTask.toString()).append(StringDecoder._se_v1("").intern()).append(scheduledTask.payload.getClass().getName()).append(EMPTY).append(runAt).toString());
                TaskExecutor.getInstance().scheduleAlarm(now + nextDelayMillis + AlarmTaskScheduler.TIMEOUT_MILLIS);
            }

            scheduledTasks.size();
        }
    }

    /**
     * Wraps the socket input stream with the current chain; a read error whose message matches one
     * specific text resets ClientState, any other error requests a wakeup, and a normal finish
     * posts TASK_FINISHED.
     */
    private void startReader(Socket socket) throws IOException {
        // 初始化读取任务
        readTask = new ReadTask(new SocketReader(socket.getInputStream()), chain);
        // 设置读取监听器
        readTask.listener = new ReadListener() {
            @Override
            public final void onError(Exception e) {
                BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
                boolean matchesKnownMessage = false;
                String message = e.getMessage();
                if (message != null) {
                    matchesKnownMessage = message.equals(StringDecoder._se_v1("").intern());
                }

                if (matchesKnownMessage) {
                    ClientState.Holder.get().reset();
                } else {
                    postWakeup();
                }
            }

            @Override
            public final void onStarted() {
            }

            @Override
            public final void onFinished() {
                handler.sendEmptyMessage(MessageType.TASK_FINISHED - 1);
            }
        };
        // 交给执行器运行
        TaskExecutor.getInstance().execute(readTask, true);
    }

    /**
     * Same pattern for the output stream; each task the writer reports through onSent is handed to
     * scheduleTask for timeout tracking unless the device is blocked.
     */
    private void startWriter(Socket socket) throws IOException {
        // 初始化发送任务
        sendTask = new SendTask(new SocketWriter(socket.getOutputStream()), chain);
        // 设置发送任务回调
        sendTask.callback = new TaskListener() {
            @Override
            public final void onError(Exception e) {
                BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
                postWakeup();
            }

            @Override
            public final void onFinished() {
                handler.sendEmptyMessage(MessageType.TASK_FINISHED - 1);
            }

            @Override
            public final void onSent(ScheduledTask task) {
                if (!DeviceInfoProvider.isBlocked()) {
                    scheduleTask(task);
                }
            }
        };

        // 交给执行器运行
        TaskExecutor.getInstance().execute(sendTask, true);
    }

    private static void dispatchConnectAction() {
        ClientSession.Holder.get();
        PushController.notifyState(MessageType.WAKE_UP);
    }

    /**
     * getAndSet turns concurrent error callbacks from the three tasks into a single WAKE_UP
     * message; later calls are dropped until releasePending resets the flag.
     */
    private void postWakeup() {
        if (!wakeScheduled.getAndSet(true)) {
            handler.sendEmptyMessage(MessageType.WAKE_UP - 1);
        }
    }

    /**
     * 清空任务；若连接任务和读写任务都不存在或都已结束，则释放等待状态，否则关闭所有连接任务
     */
    void handleWake() {
        // Pending and scheduled tasks are released first whichever branch follows.
        clearTasks();
        // allClosed also nulls the task and socket references when it returns true, so after this
        // line a fresh startConnect is possible.
        boolean aliveClosed = (connectTask == null && sendTask == null && readTask == null) || allClosed();
        if (aliveClosed) {
            releasePending();
        } else {
            // Tasks still running are cancelled and the socket closed; the wake flag stays set
            // until releasePending runs, for example from tryShutdown once allClosed holds.
            closeAll();
        }
    }

    /**
     * 没有可用 socket 且没有连接任务时，创建并启动连接任务
     */
    void startConnect() {
        Socket localSocket = socket;
        boolean connected = localSocket != null && !localSocket.isClosed();

        // Prevents a second ConnectTask while one exists or a socket is open; connectTask is
        // cleared only by resetConnections.
        if (!connected && connectTask == null) {
            BaseWorker.logWithArgs(StringDecoder._se_v1("").intern(), new Object[0]);
            connectTask = new ConnectTask(new ConnectionManager() {
                @Override
                public final void onError(Exception e) {
                    BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
                    postWakeup();
                }

                @Override
                public final void onConnected(Socket socket) {
                    // The socket is handed over as the message obj rather than attached here, so
                    // attaching happens on the handler's side.
                    Message message = Message.obtain();
                    message.obj = socket;
                    message.what = MessageType.SOCKET_CONNECTED - 1;
                    handler.sendMessage(message);
                }

                @Override
                public final void onStarted() {
                    handler.sendEmptyMessage(MessageType.CONNECT_STARTED - 1);
                }

                @Override
                public final void onFinished() {
                    handler.sendEmptyMessage(MessageType.TASK_FINISHED - 1);
                }
            });
            TaskExecutor.getInstance().execute(connectTask, true);
        } else {
            BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(connected).append(StringDecoder._se_v1("").intern()).append(connectTask).toString());
        }
    }

    /**
     * 释放读写任务、连接任务和 socket 的引用
     */
    private void resetConnections() {
        // Writer and reader are detached from the tasks before the task references are dropped.
        if (sendTask != null) {
            sendTask.writer = null;
            sendTask = null;
        }
        if (readTask != null) {
            readTask.reader = null;
            readTask = null;
        }
        connectTask = null;
        socket = null;
    }

    /**
     * 所有连接任务都已结束且尚未处理时，释放等待状态并标记
     */
    void tryShutdown() {
        // Runs releasePending only once per shutdown even if called repeatedly after every task
        // has finished.
        if (allClosed() && !shutdownPending) {
            releasePending();
            shutdownPending = true;
        }
    }

    /**
     * 判定是否存在 socket，并且 socket 未被关闭
     *
     * @return socket 是否可用
     */
    private boolean isSocketOpen() {
        return socket != null && !socket.isClosed();
    }

    /**
     * Exceptions are swallowed, and an unlock without a held lock is caught as well, so callers
     * never see a failure from this method.
     */
    public final void enqueue(ScheduledTask task) {
        try {
            lock.lock();
            pendingTasks.offer(task);
            queueNotEmpty.signalAll();
        } catch (Exception ignore) {
        } finally {
            try {
                lock.unlock();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Live read and send tasks are updated too, so a new chain takes effect on their next pass
     * without reconnecting.
     */
    public final void setChain(ChainNode chain) {
        this.chain = chain;
        if (readTask != null) {
            readTask.chain = chain;
        }
        if (sendTask != null) {
            sendTask.encoder = chain;
        }
    }

    /**
     * Does nothing while the device is blocked, so timed-out tasks wait until it is unblocked.
     */
    public final void dispatch(String action) {
        if (DeviceInfoProvider.isBlocked()) {
            return;
        }

        // 记录当前时间戳，ms 为单位
        long now = System.currentTimeMillis();
        synchronized (QUEUE_LOCK) {
            BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(action).append(StringDecoder._se_v1("").intern()).toString());

            // 标记是否存在超时任务
            boolean hasTimeoutTask = false;
            for (Iterator<ScheduledTask> iterator = scheduledTasks.iterator(); iterator.hasNext(); ) {
                ScheduledTask inFlightTask = iterator.next();
                // 判断是否超时
                if (!inFlightTask.timeoutHandler.isTimedOut(now, inFlightTask)) {
                    // 当前任务没有超时，取最小的剩余时间
                    long tmpNextDelay = inFlightTask.timeoutHandler.getRemaining(now, inFlightTask);
                    // nextDelayMillis is not reset before the scan, so an earlier smaller value
                    // survives: with 10000 stored and remaining times 3000 and 8000, it becomes
                    // 3000.
                    if (nextDelayMillis < 0 || nextDelayMillis > tmpNextDelay) {
                        nextDelayMillis = tmpNextDelay;
                    }
                } else {
                    inFlightTask.release();
                    inFlightTask.timeoutHandler.onTimeout();
                    hasTimeoutTask = true;
                    iterator.remove();
                    // Only the first timed-out task is handled per call; requestDispatch below
                    // asks for another pass to examine the rest.
                    break;
                }
            }

            // Cancelling before either branch leaves at most the alarm rescheduled below pending.
            TaskExecutor.getInstance().cancelAlarm();

            if (hasTimeoutTask) {
                BaseWorker.logFormatted(StringDecoder._se_v1("").intern());
                requestDispatch();
            } else {
                if (scheduledTasks.size() > 0) {
                    // 取出头部任务
                    ScheduledTask firstTask = scheduledTasks.get(0);
                    // When nothing timed out, the head task is released, posted to the executor
                    // and removed from tracking.
                    firstTask.release();
                    TaskExecutor.getInstance().post(firstTask);
                    scheduledTasks.remove(firstTask);
                    firstTask.payload.getClass();
                    BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(firstTask.toString()).append(StringDecoder._se_v1("").intern()).append(firstTask.payload.getClass().getSimpleName()).toString());
                }

                int size = scheduledTasks.size();
                BaseWorker.logFormatted(StringDecoder._se_v1("").intern().concat(String.valueOf(size)));

                // 仍有任务且存在下一次检查的时间差时，重新设置定时检查
                if (size > 0 && nextDelayMillis > 0L) {
                    BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(nextDelayMillis).toString());
                    TaskExecutor.getInstance().scheduleAlarm(now + nextDelayMillis + AlarmTaskScheduler.TIMEOUT_MILLIS);
                }
            }

        }
    }

    /**
     * A socket that arrives after its ConnectTask stopped is ignored; a null connectTask or a
     * stream failure lands in the catch and requests a wakeup.
     */
    public final void attachSocket(Socket socket) {

        try {
            if (connectTask.isStopped()) {
                return;
            }
            this.socket = socket;
            startReader(socket);
            startWriter(socket);
        } catch (Exception e) {
            BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            postWakeup();
        }
    }

    /**
     * Clears the wake flag so the next error can post WAKE_UP again, then notifies PushController
     * of RELEASE.
     */
    public final void releasePending() {
        wakeScheduled.set(false);
        ClientSession.Holder.get();
        PushController.notifyState(MessageType.RELEASE);
    }

    public synchronized void scheduleReconnect() {
        handler.sendEmptyMessage(MessageType.RECONNECT - 1);
    }

    /**
     * The flag is cleared after the message is queued, so tryShutdown may release again on a later
     * shutdown.
     */
    public synchronized void resetShutdown() {
        handler.sendEmptyMessage(MessageType.RESET - 1);
        shutdownPending = false;
    }

    /**
     * requestDispatch and requestRetry differ only in the logged text; both end in postWakeup.
     */
    public synchronized void requestDispatch() {
        BaseWorker.logFormatted(StringDecoder._se_v1("").intern());
        postWakeup();
    }

    public synchronized void requestRetry() {
        BaseWorker.logFormatted(StringDecoder._se_v1("").intern());
        postWakeup();
    }

    /**
     * Cancelling only changes task flags; closing the socket is what unblocks a read stuck in the
     * stream, which ReadTask then treats as a cancel.
     */
    public void closeAll() {
        BaseWorker.logWithArgs(StringDecoder._se_v1("").intern(), new Object[0]);
        if (connectTask != null) {
            connectTask.onCancel();
        }
        if (sendTask != null) {
            sendTask.onCancel();
        }
        if (readTask != null) {
            readTask.onCancel();
        }

        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    socket.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 是否所有连接任务都已结束，是则释放相关引用
     *
     * @return 所有连接任务是否都已结束
     */
    public boolean allClosed() {
        // Has a side effect: when it returns true it also calls resetConnections, clearing the
        // task and socket fields.
        if (connectTask == null || connectTask.finished) {
            if (readTask == null || readTask.finished) {
                if (sendTask == null || sendTask.finished) {
                    // 当且仅当所有连接任务都已结束
                    resetConnections();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 清空所有任务
     */
    public void clearTasks() {
        // The scheduled list and the alarm are cleared only when the device is not blocked, while
        // pendingTasks is always released and emptied.
        if (!DeviceInfoProvider.isBlocked()) {
            TaskExecutor.getInstance().cancelAlarm();
            BaseWorker.logFormatted(StringDecoder._se_v1("").intern());
            synchronized (QUEUE_LOCK) {
                if (!scheduledTasks.isEmpty()) {
                    // 释放所有定时任务
                    for (ScheduledTask toRelease : scheduledTasks) {
                        toRelease.release();
                    }
                    scheduledTasks.clear();
                }
            }
        }
        if (!pendingTasks.isEmpty()) {
            // 释放所有待处理任务
            for (ScheduledTask toRelease : pendingTasks) {
                toRelease.release();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Static monitor guarding scheduledTasks; it is shared by dispatch, scheduleTask and
     * clearTasks.
     */
    public static final Object QUEUE_LOCK = new Object();

    /**
     * The instance is built on the first getInstance call, which reads the ClientSession handler
     * at that moment.
     */
    private static final class Holder {
        private static final ConnectionDispatcher INSTANCE = new ConnectionDispatcher();

        private Holder() {
        }

        public static ConnectionDispatcher get() {
            return INSTANCE;
        }
    }
}
