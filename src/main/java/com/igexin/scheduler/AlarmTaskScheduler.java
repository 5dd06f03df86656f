/*
 * Runs ScheduledTask objects from one shared TaskQueue on a dedicated DispatchThread, and hands
 * async tasks to an internal WorkerPool whose threads put repeating tasks back into the same
 * queue. Tasks that fail, or that dispatchFailed receives, collect in taskBuffer; drainTasks then
 * offers each one, under taskLock, to the TaskHandlers registered in taskMap. init must run first.
 * It registers this receiver for several broadcast actions, builds the wakeup and check
 * PendingIntents and starts the dispatch thread. scheduleAlarm and scheduleExact arm those alarms,
 * and onReceive reacts by toggling alarmEnabled, re-arming, interrupting the dispatch thread or
 * cancelling TaskManager work.
 */
package com.igexin.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.H7eed4a13;

import com.igexin.log.BaseWorker;
import com.igexin.base.core.net.PacketTask;
import com.igexin.base.core.net.connect.task.TaskManager;
import com.igexin.base.core.scheduler.task.Task;
import com.igexin.base.core.scheduler.task.TaskHandler;
import com.igexin.base.core.scheduler.task.TaskHook;
import com.igexin.base.core.scheduler.task.TaskListener;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.core.protocol.ControlPacket;
import com.igexin.push.protocol.PushMessageV2;
import com.igexin.push.core.task.KeepAliveTask;
import com.igexin.push.core.task.SyncTask;
import com.igexin.push.device.DeviceInfoProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 闹钟任务调度器
 */
public class AlarmTaskScheduler extends BroadcastReceiver implements Comparator {

    /**
     * Used as the Log.i tag when onReceive handles an intent whose action equals actionName.
     */
    public static final String TAG = AlarmTaskScheduler.class.getName();

    public static final String ACTION_START = "";
    public static final String ACTION_STOP = "";
    public static final String ACTION_CHECK = "";
    public static final String ACTION_ALARM = "";

    /**
     * Fallback delay of 2000 ms, added to the current time when scheduleAlarm or scheduleExact
     * gets a negative trigger time.
     */
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(2);
    public static final byte STATE_NONE = -1;
    public static final byte STATE_NEW = 0;
    public static final byte STATE_READY = 1;
    public static final byte STATE_RUNNING = 2;
    public static final byte STATE_FAILED = -128;
    public static final byte STATE_DONE = 7;

    /**
     * Built in init from a fixed prefix plus the package name. checkIntent carries this action,
     * and onReceive compares incoming actions against it to reach the cancel-all branch.
     */
    public String actionName;
    public AlarmManager alarmManager;
    public Intent wakeupIntent;
    public Intent checkIntent;

    public PowerManager powerManager;
    /**
     * Guards taskMap. drainTasks waits for it, but register only tries it, so a registration made
     * while a drain holds the lock fails at once.
     */
    public final ReentrantLock taskLock = new ReentrantLock();
    public boolean initialized = false;
    /**
     * Handlers keyed by handler.getKey(). register never replaces an existing key, so the first
     * handler under a key keeps it.
     */
    public final HashMap<Long, TaskHandler> taskMap = new HashMap<>(7);
    /**
     * Pending scheduled tasks. submit and the re-queue paths of the dispatch thread and the
     * workers add to it, and the dispatch thread polls it.
     */
    public final TaskQueue<ScheduledTask> taskQueue = new TaskQueue<>(this, this);
    public PendingIntent wakeupPendingIntent;
    /**
     * Tasks waiting to be offered to handlers. dispatchFailed and a failing dispatch-thread run
     * add to it, and drainTasks empties it.
     */
    public final TaskBuffer taskBuffer = new TaskBuffer();
    /**
     * Set in init when alarms are allowed and toggled by onReceive; scheduleAlarm does nothing
     * while it is false. It is volatile because the receiver callback writes it and other threads
     * read it.
     */
    public volatile boolean alarmEnabled;
    public volatile long lastTriggerTime;
    public final DispatchThread dispatchThread = new DispatchThread();
    public PendingIntent checkPendingIntent;

    /**
     * Every construction overwrites the static ScheduledTask.scheduler, so tasks refer to the most
     * recently built scheduler.
     */
    public AlarmTaskScheduler() {
        ScheduledTask.scheduler = this;
    }

    /**
     * The holder class is initialized on the first call, so the JVM creates INSTANCE exactly once,
     * even with concurrent callers.
     */
    public static AlarmTaskScheduler getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final AlarmTaskScheduler INSTANCE = new AlarmTaskScheduler();
    }

    /**
     * The initialized flag makes repeated calls no-ops. When DeviceInfoProvider.isAlarmDisabled()
     * is true, no receivers or PendingIntents are set up and alarmManager stays null, but the
     * dispatch thread is still started.
     */
    public void init(Context context) {
        if (!initialized) {

            if (!DeviceInfoProvider.isAlarmDisabled()) {
                powerManager = (PowerManager) context.getSystemService(H7eed4a13._se_v1("").intern());
                alarmEnabled = true;
                alarmManager = (AlarmManager) context.getSystemService(H7eed4a13._se_v1("").intern());
                String wakeupAction = H7eed4a13._se_v1("").intern();
                // Two of the registered actions carry the package name as a suffix. The wakeup
                // action is one of them, so wakeupIntent only reaches receivers filtering on this
                // app's exact action.
                context.registerReceiver(this, new IntentFilter(new StringBuilder(wakeupAction).append(context.getPackageName()).toString()));
                context.registerReceiver(this, new IntentFilter(new StringBuilder(H7eed4a13._se_v1("").intern()).append(context.getPackageName()).toString()));
                context.registerReceiver(this, new IntentFilter(H7eed4a13._se_v1("").intern()));
                context.registerReceiver(this, new IntentFilter(H7eed4a13._se_v1("").intern()));
                actionName = new StringBuilder(H7eed4a13._se_v1("").intern()).append(context.getPackageName()).toString();
                context.registerReceiver(this, new IntentFilter(actionName));
                wakeupIntent = new Intent(new StringBuilder(wakeupAction).append(context.getPackageName()).toString());
                // Request code hashCode() keeps this PendingIntent distinct from the check one at
                // hashCode() + 2, so neither replaces the other. FLAG_UPDATE_CURRENT reuses a
                // matching existing PendingIntent and updates its extras.
                wakeupPendingIntent = PendingIntent.getBroadcast(context, hashCode(), wakeupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
                checkIntent = new Intent(actionName);
                checkPendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
            }
            // The thread is started whether or not alarm support was set up, so tasks run even
            // without alarms.
            dispatchThread.start();
            try {
                // Yielding gives the new thread a chance to start before init returns and
                // initialized is set.
                Thread.yield();
            } catch (Throwable e) {
            }
            initialized = true;
        }
    }


    /**
     * Orders first by ascending interval, then by higher order first, then by lower sequence, and
     * finally by hashCode difference. Example: two tasks with interval 5 and orders 3 and 0 give
     * -1, so the prioritized task sorts ahead.
     */
    private static int compareTasks(ScheduledTask first, ScheduledTask second) {
        if (first.interval < second.interval) return -1;
        else if (first.interval > second.interval) return 1;
        else {
            if (first.order > second.order) return -1;
            else if (first.order < second.order) return 1;
            else if (first.sequence < second.sequence) return -1;
            else if (first.sequence > second.sequence) return 1;
            else return first.hashCode() - second.hashCode();
        }
    }

    /**
     * Affinity picks the path. Values from Integer.MIN_VALUE + 1 to -1 mark a ScheduledTask, which
     * is offered only when not cancelled and is released when the handler accepts it. Values from
     * 0 to Integer.MAX_VALUE - 1 are offered directly. Integer.MIN_VALUE and Integer.MAX_VALUE are
     * never offered and give false. Example: affinity -1 uses the cast path, 5 the direct one.
     */
    private static boolean offerTask(Task task, TaskHandler handler) {
        int affinity = task.getAffinity();
        boolean bool = false;
        if ((affinity > Integer.MIN_VALUE) && (affinity < 0)) {
            ScheduledTask t = (ScheduledTask) task;
            if (!t.cancelled) bool = handler.handle(task);
            if (bool) t.release();
            return bool;
        }
        if ((affinity >= 0) && (affinity < Integer.MAX_VALUE)) return handler.handle(task);
        return false;
    }

    private boolean containsTask(ScheduledTask task) {
        boolean bool = false;
        if (this.taskQueue != null) bool = this.taskQueue.contains(task);
        return bool;
    }

    /**
     * Fills every scheduling field before submit, so the queue never sees a half-configured task.
     * The delay is given in milliseconds, and the hook is bound together with the worker id that
     * pins async tasks to a pool worker.
     */
    private boolean submitFull(ScheduledTask task, boolean prioritized, int taskId, long delayMillis, byte state, Object payload, TaskListener listener, int workerId, TaskHook hook) {
        if (task == null) throw new NullPointerException();
        task.taskId = taskId;
        task.setState(state);
        task.payload = payload;
        task.listener = listener;
        task.setDelay(delayMillis, TimeUnit.MILLISECONDS);
        task.setHook(workerId, hook);
        return submit(task, prioritized);
    }

    private boolean containsTaskClass(Class taskClass) {
        boolean bool = false;
        if (this.taskQueue != null) bool = this.taskQueue.containsClass(taskClass);
        return bool;
    }

    /**
     * Empties the queue's underlying collection directly. Returns false only when taskQueue is
     * null.
     */
    private boolean clearQueue() {
        if (this.taskQueue != null) {
            this.taskQueue.tasks.clear();
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void scheduleAlarm(long triggerTime) {
        if (alarmEnabled) {
            String s = H7eed4a13._se_v1("").intern();
            StringBuilder builder = new StringBuilder(s);
            Locale locale = Locale.getDefault();
            String pattern = H7eed4a13._se_v1("").intern();
            BaseWorker.logMessage(builder.append(new SimpleDateFormat(pattern, locale).format(new Date(triggerTime))).toString());
            
            if (triggerTime < 0L) triggerTime = System.currentTimeMillis() + TIMEOUT_MILLIS;
            try {
                if (this.wakeupPendingIntent != null) {
                    try {
                        // RTC_WAKEUP wakes the device at wall-clock triggerTime. If setExact
                        // throws anything, including a missing-method error on older platforms,
                        // the inexact set is used instead.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, this.wakeupPendingIntent);
                    } catch (Throwable e1) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, this.wakeupPendingIntent);
                        return;
                    }
                    return;
                }
                // Without a wakeup PendingIntent (init skipped alarm setup), nothing is armed.
                return;
            } catch (Throwable e1) {
                String s1 = H7eed4a13._se_v1("").intern();
                BaseWorker.logMessage(new StringBuilder(s1).append(e1.toString()).toString());
            }
        }

    }

    /**
     * Registers a task handler with this scheduler.
     *
     * @param handler the task handler to register
     * @return true if the handler was successfully registered, false otherwise
     */
    public final boolean register(TaskHandler handler) {
        boolean status;
        // tryLock returns immediately when drainTasks or another caller holds the lock, so callers
        // must be ready to retry on false.
        if (this.taskLock.tryLock()) {
            try {
                if (this.taskMap.containsKey(handler.getKey())) {
                    status = false;
                } else {
                    this.taskMap.put(handler.getKey(), handler);
                    status = true;
                }
            } catch (Throwable e) {
                BaseWorker.logMessage(H7eed4a13._se_v1("").intern() + e.toString());
                status = false;
            } finally {
                this.taskLock.unlock();
            }
        } else {
            status = false;
        }
        return status;
    }

    public final boolean submit(ScheduledTask task, boolean prioritized) {
        TaskQueue<ScheduledTask> localTaskQueue;
        if (task == null) throw new NullPointerException();
        // Done or paused tasks are refused and false is returned.
        if ((task.done) || (task.paused)) return false;
        localTaskQueue = this.taskQueue;
        int order = 0;
        // A prioritized PacketTask carrying a ControlPacket gets Integer.MAX_VALUE, so it sorts
        // ahead of every other task with the same interval. Other prioritized tasks take the next
        // value of the queue's sequence counter: the first gets 1 and the second 2, and the second
        // ranks ahead because compareTasks puts higher order first. Non-prioritized tasks get 0.
        if ((task instanceof PacketTask) && (((PacketTask) task).packet instanceof ControlPacket)) {
            if (prioritized) order = Integer.MAX_VALUE;
        } else if (prioritized) {
            order = localTaskQueue.sequence.incrementAndGet();
        }
        task.order = order;
        return localTaskQueue.add(task);
    }

    /**
     * Invalid tasks return false. With runNow and no queue, the task runs inline on the caller's
     * thread and is never added to taskQueue, even if it repeats.
     */
    public final boolean runOrSubmit(ScheduledTask task, boolean runNow, boolean queue) {
        boolean bool = false;
        if (task == null) throw new NullPointerException();
        if (task.invalid) return false;
        if ((runNow) && (!queue)) {
            task.prepare();
            try {
                task.beforeRun();
                task.run();
                bool = true;
                return bool;
            } catch (Exception e1) {
                // A failure marks the task cancelled and routes it through dispatchFailed so
                // handlers see the error. The interrupt then wakes the dispatch thread to deliver
                // it.
                task.cancelled = true;
                task.error = e1;
                task.onError();
                task.cleanup();
                dispatchFailed(task);
                interruptDispatch();
                return false;
            } finally {
                // Cancelled tasks skip release here; drainTasks releases a cancelled
                // negative-affinity task because offerTask declines it.
                if (!task.cancelled) task.release();
            }
        }
        // Falling through, the task is queued as prioritized only when both runNow and queue are
        // true.
        if ((queue) && (runNow)) bool = true;
        return submit(task, bool);
    }

    /**
     * Queues a task for delivery to the registered task handlers.
     *
     * @param task the task to deliver
     * @return true if the task was queued, false if it was null or already finished
     */
    public final boolean dispatchFailed(Object task) {
        boolean dispatched = false;
        if (task != null) {
            task.hashCode();
            try {
                if (task instanceof PushMessageV2) task.hashCode();
            } catch (Exception e) {
            }
            task.hashCode();
            BaseWorker.logMessage(new StringBuilder(H7eed4a13._se_v1("").intern())
                    .append(task.getClass().getName()).append(H7eed4a13._se_v1("").intern())
                    .append(task.hashCode()).toString());

            // Any non-Task argument throws ClassCastException, and already finished tasks are
            // ignored with false.
            if (task instanceof Task) {
                Task t = (Task) task;
                if (!t.isFinished()) {
                    // The task stays inactive until drainTasks takes it from the buffer and sets
                    // it active again.
                    t.setActive(false);
                    // A SyncTask or KeepAliveTask clears the buffer first, discarding every task
                    // still waiting for delivery before it is added.
                    if ((task instanceof SyncTask) || (task instanceof KeepAliveTask)) {
                        this.taskBuffer.clear();
                        Object[] args = new Object[0];
                        BaseWorker.logFormatted(H7eed4a13._se_v1("").intern(), args);
                    }
                    this.taskBuffer.add(t);
                    dispatched = true;
                }
            } else {
                throw new ClassCastException(H7eed4a13._se_v1("").intern());
            }
        }
        return dispatched;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void scheduleExact(long triggerTime) {
        if (DeviceInfoProvider.isAlarmDisabled()) return;
        String s = H7eed4a13._se_v1("").intern();
        StringBuilder sb = new StringBuilder(s);
        Locale localLocale = Locale.getDefault();
        String pattern = H7eed4a13._se_v1("").intern();
        BaseWorker.logMessage(sb.append(new SimpleDateFormat(pattern, localLocale).format(new Date(triggerTime))).toString());

        if (triggerTime < 0L) triggerTime = System.currentTimeMillis() + TIMEOUT_MILLIS;
        try {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, checkPendingIntent);
                return;
            } catch (Exception eX) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, checkPendingIntent);
            }
            return;

        } catch (Throwable ignored) {
        }

    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareTasks((ScheduledTask) object1, (ScheduledTask) object2);
    }

    /**
     * Errors from AlarmManager, or a null alarmManager, are swallowed so cancelling never throws.
     */
    public final void cancelCheck() {
        try {
            PendingIntent localPendingIntent = this.checkPendingIntent;
            if (localPendingIntent != null) alarmManager.cancel(localPendingIntent);
            return;
        } catch (Throwable e1) {
            return;
        }
    }

    /**
     * Stores the period in milliseconds; for example, 3 seconds becomes 3000.
     */
    private void setCheckInterval(int interval, TimeUnit unit) {
        this.dispatchThread.startTime = TimeUnit.MILLISECONDS.convert(interval, unit);
    }

    /**
     * Skips the call when the interrupt flag is already set, so repeated requests don't stack.
     */
    public final void interruptDispatch() {
        if ((this.dispatchThread != null) && (!this.dispatchThread.isInterrupted()))
            this.dispatchThread.interrupt();
    }

    /**
     * Errors from AlarmManager are swallowed, as in cancelCheck.
     */
    private void cancelWakeup() {
        try {
            PendingIntent localPendingIntent = this.wakeupPendingIntent;
            if (localPendingIntent != null) alarmManager.cancel(localPendingIntent);
            return;
        } catch (Throwable e1) {
            return;
        }
    }

    /**
     * Runs on whichever thread calls it, so both the dispatch thread and the pool workers' failure
     * paths can reach handlers through it. It loops until the buffer is empty and delivers one
     * task per lock acquisition.
     */
    public final void drainTasks() {
        while (!this.taskBuffer.isEmpty()) {
            Task task = taskBuffer.poll();
            // poll can still return null after isEmpty reported false, which ends the drain.
            if (task == null) return;

            task.setActive(true);
            ReentrantLock lock = this.taskLock;
            lock.lock();
            boolean handled = false;
            long handlerKey;
            Iterator<TaskHandler> taskIterator;
            TaskHandler handler;
            try {
                if (!this.taskMap.isEmpty()) {
                    handlerKey = task.getHandlerKey();
                    // A handler key of 0 offers the task to each registered handler in HashMap
                    // iteration order until one accepts. Any other key offers it only to that
                    // handler; if there is none, the task stays unhandled.
                    if (handlerKey == 0L) {
                        taskIterator = this.taskMap.values().iterator();
                        while (taskIterator.hasNext()) {
                            handler = taskIterator.next();
                            handled = offerTask(task, handler);
                            if (handled) break;
                        }
                    } else {
                        handler = this.taskMap.get(handlerKey);
                        if (handler != null) handled = offerTask(task, handler);
                        else handled = false;
                    }
                }
            } catch (Throwable e1) {
                BaseWorker.logMessage(new StringBuilder(H7eed4a13._se_v1("").intern()).append(e1.toString()).toString());
            } finally {
                // 未被处理的任务在这里释放
                if (!handled) {
                    int affinity = task.getAffinity();
                    // offerTask releases a negative-affinity task only when a handler accepts it,
                    // so this release covers the rejected, cancelled and no-handler cases.
                    if ((affinity > Integer.MIN_VALUE) && (affinity < 0)) ((ScheduledTask) task).release();
                }
                lock.unlock();
            }
            // After an AckPacket is routed, the buffer is flushed before the loop checks for more.
            if ((task instanceof AckPacket)) {
                taskBuffer.flush();
                Object[] args = new Object[0];
                BaseWorker.logFormatted(H7eed4a13._se_v1("").intern(), args);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (H7eed4a13._se_v1("").intern().equals(action)) {
            alarmEnabled = true;
            Object[] args = new Object[0];
            BaseWorker.logFormatted(H7eed4a13._se_v1("").intern(), args);
            // On re-enable, the alarm is armed again for the queue's sequenceMillis, but only when
            // that value is positive.
            if (this.taskQueue.sequenceMillis.get() > 0L) {
                scheduleAlarm(this.taskQueue.sequenceMillis.get());
            }
            return;
        }
        String action1 = intent.getAction();
        if (H7eed4a13._se_v1("").intern().equals(action1)) {
            alarmEnabled = false;
            Object[] args = new Object[0];
            BaseWorker.logFormatted(H7eed4a13._se_v1("").intern(), args);
            return;
        }
        String actionTxt = intent.getAction();
        // These prefixed actions only wake the dispatch thread so it re-examines its queue.
        if (actionTxt.startsWith(H7eed4a13._se_v1("").intern())
                || actionTxt.startsWith(H7eed4a13._se_v1("").intern())) {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.getTime().toLocaleString();
            StringBuilder sb = new StringBuilder(H7eed4a13._se_v1("").intern());
            BaseWorker.logMessage(sb.append(alarmEnabled).toString());
            interruptDispatch();
            return;
        }
        if (actionName.equals(intent.getAction())) {
            Calendar localCalendar = Calendar.getInstance();
            StringBuilder sb = new StringBuilder(H7eed4a13._se_v1("").intern());
            sb.append(localCalendar.getTime().toLocaleString());
            Log.i(TAG, sb.toString());

            Object[] args = new Object[0];
            BaseWorker.logFormatted(H7eed4a13._se_v1("").intern(), args);

            // Errors from TaskManager.cancelAll are swallowed so the broadcast callback never
            // throws.
            try {
                BaseWorker.logMessage(H7eed4a13._se_v1("").intern());
                TaskManager.getInstance().cancelAll();
                return;
            } catch (Exception e1) {
                return;
            }
        }

    }

    // 实际任务分发器
    public final class DispatchThread extends Thread {
        public long lastTime;
        public long startTime;
        public volatile boolean running = true;
        /**
         * Created lazily when the first async task arrives, and used only by this thread.
         */
        public WorkerPool pool;


        public DispatchThread() {
            setName(H7eed4a13._se_v1("").intern());
        }

        private void resetState() {}


        @Override
        public final void run() {
            ScheduledTask currentTask = null;
            boolean selectFromQueue = true;
            // Android nice value -2, a little more favorable than the default 0.
            android.os.Process.setThreadPriority(-2);
            TaskQueue<ScheduledTask> queue = AlarmTaskScheduler.this.taskQueue;
            while (running) {
                if (!selectFromQueue) {
                    try {
                        currentTask.prepare();
                        currentTask.hashCode();
                        // Async tasks are handed to the pool and skip the local run. Their release
                        // and re-queue then happen in the worker's execute.
                        if (currentTask.isAsync()) {
                            if (pool == null) {
                                pool = new WorkerPool();
                            }
                            pool.dispatch(currentTask);
                            currentTask = null;
                            selectFromQueue = true;
                            continue;
                        }
                        // A repeating task with interval 0 is logged and dropped without running
                        // or being re-queued.
                        if (currentTask.repeating && currentTask.interval == 0L) {
                            BaseWorker.logMessage(new StringBuilder(H7eed4a13._se_v1("").intern()).append(currentTask)
                                    .append(H7eed4a13._se_v1("").intern()).toString());
                            selectFromQueue = true;
                            continue;
                        }
                    } catch (Exception eX) {
                        BaseWorker.logMessage(H7eed4a13._se_v1("").intern() + eX.toString());
                        selectFromQueue = true;
                        continue;
                    }

                    // 启动任务
                    try {
                        // On failure the task is cancelled and buffered. In finally, drainTasks
                        // delivers it before the release check.
                        currentTask.beforeRun();
                        currentTask.run();
                    } catch (Exception eX) {
                        BaseWorker.logMessage(new StringBuilder(H7eed4a13._se_v1("").intern()).append(eX.toString()).toString());
                        currentTask.cancelled = true;
                        currentTask.error = eX;
                        currentTask.cleanup();
                        currentTask.onError();
                        AlarmTaskScheduler.this.taskBuffer.add(currentTask);
                    } finally {
                        AlarmTaskScheduler.this.drainTasks();
                        if (!currentTask.cancelled) currentTask.release();
                        // Every task that is neither paused nor done goes back into the queue, so
                        // a task that should not run again must set done or paused. Order is reset
                        // to 0 so an earlier priority boost doesn't carry over.
                        if ((!currentTask.paused) && (!currentTask.done)) {
                            currentTask.order = 0;
                            queue.add(currentTask);
                        }
                    }
                    currentTask = null;
                    selectFromQueue = true;
                }

                // 从队列取下一个任务
                try {
                    // If poll returns null, getClass throws and the empty catch absorbs it,
                    // leaving currentTask null for the idle path below.
                    currentTask = queue.poll();
                    currentTask.getClass();
                } catch (Exception eX) {
                }
                if (currentTask != null) {
                    // Paused or invalid tasks are dropped rather than re-queued.
                    if ((!currentTask.paused) && (!currentTask.invalid)) {
                        selectFromQueue = false;
                        continue;
                    }
                    currentTask = null;
                    continue;
                }
                // Each idle pass delivers buffered tasks to handlers.
                AlarmTaskScheduler.this.drainTasks();
            }
            // Once running turns false, every task still queued is discarded.
            queue.tasks.clear();
        }
    }


    // 管理任务的工作线程池
    public final class WorkerPool {

        public final ReentrantLock lock = new ReentrantLock();
        public final BlockingQueue<ScheduledTask> taskQueue = new SynchronousQueue<>();
        /**
         * Changed under lock by createThread and releaseWorker, and read without it in dispatch
         * and nextTask, hence volatile.
         */
        public volatile int runningCount;
        public final HashMap<Integer, Worker> workers = new HashMap<>();
        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60);
        public volatile int corePoolSize = 0;
        public ThreadFactory threadFactory = new PoolThreadFactory();
        public volatile int maxPoolSize = Integer.MAX_VALUE;

        /**
         * Starts a worker with no first task when fewer than max(corePoolSize, 1) are running and
         * the shared queue reports work. The thread starts after the lock is released.
         */
        public final void ensureWorker() {
            ReentrantLock lock = this.lock;
            lock.lock();
            Thread thread = null;
            try {
                if (runningCount < Math.max(corePoolSize, 1)) {
                    if (!taskQueue.isEmpty()) {
                        thread = createThread(null);
                    }
                }
            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }

        }

        /**
         * Starts a new thread seeded with the task whenever the count is below maxPoolSize. With
         * the default Integer.MAX_VALUE, that is effectively every call.
         */
        public final boolean forceEnqueue(ScheduledTask task) {
            ReentrantLock lock = this.lock;
            lock.lock();
            Thread thread = null;
            try {
                if (runningCount < maxPoolSize) {
                    thread = createThread(task);
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * Callers hold lock. The worker is recorded under the task's workerId so later tasks with
         * that id go to its queue. The count rises only when the factory actually returned a
         * thread.
         */
        private Thread createThread(ScheduledTask task) {
            Worker worker = new Worker(task);
            if (task != null) {
                if (task.workerId != 0) {
                    workers.put(task.workerId, worker);
                }
            }

            Thread thread = this.threadFactory.newThread(worker);
            if (thread != null) {
                runningCount = (runningCount + 1);
            }
            return thread;
        }

        /**
         * A pinned task goes to an existing worker's queue under lock. Otherwise it falls through
         * to the normal hand-off, where the new worker becomes the owner of that id once execute
         * adopts it.
         */
        private void dispatch(ScheduledTask task) {
            if (task == null) {
                throw new NullPointerException();
            }

            if (task.workerId != 0) {
                ReentrantLock lock = this.lock;
                lock.lock();
                try {
                    Worker worker = workers.get(Integer.valueOf(task.workerId));
                    if (worker != null) {
                        worker.queue.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }

            // With the default corePoolSize of 0 this branch never runs.
            if (runningCount < corePoolSize) {
                if (startWorkerFor(task)) {
                    return;
                }
            }
            // offer succeeds only if a worker is already blocked waiting. Example: with one idle
            // worker in nextTask, the task goes straight to it; with none, offer fails and
            // forceEnqueue starts a thread.
            if (taskQueue.offer(task)) {
                if (runningCount == 0) {
                    ensureWorker();
                }
            } else {
                forceEnqueue(task);
            }
        }

        /**
         * Same as forceEnqueue, but bounded by corePoolSize instead of maxPoolSize.
         */
        public final boolean startWorkerFor(ScheduledTask task) {
            ReentrantLock lock = this.lock;
            lock.lock();
            Thread thread = null;
            try {
                if (runningCount < corePoolSize) {
                    thread = createThread(task);
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * Same path as dispatch, without the lookup for a pinned worker.
         */
        private void dispatchNoCheck(ScheduledTask task) {
            if (runningCount < corePoolSize) {
                if (startWorkerFor(task)) {
                    return;
                }
            }
            if (taskQueue.offer(task)) {
                if (runningCount == 0) {
                    ensureWorker();
                }
            } else {
                forceEnqueue(task);
            }
        }

        /**
         * Above the core size, a worker waits at most keepAliveNanos (60 s) and returns null on
         * timeout, letting it exit. Otherwise it blocks in take. With corePoolSize 0, every
         * running worker takes the timed path. Interrupts are ignored and the wait is retried.
         */
        public final ScheduledTask nextTask() {
            BlockingQueue queue = taskQueue;
            while (true) {
                try {
                    ScheduledTask task;
                    if (runningCount > corePoolSize) {
                        task = (ScheduledTask) queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                    } else {
                        task = (ScheduledTask) queue.take();
                    }

                    if (task != null) {
                        return task;
                    }
                    if (queue.isEmpty()) {
                        return null;
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

        /**
         * Decrements the count. When this was the last worker and the shared queue still reports
         * work, a replacement is started. When the worker's own queue still holds tasks, it
         * returns true so the caller keeps running. Otherwise its id mapping is removed and it
         * returns false.
         */
        public final boolean releaseWorker(Worker worker) {
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                runningCount = (runningCount - 1);
                if (runningCount == 0 && !taskQueue.isEmpty()) {
                    Thread thread = createThread(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.queue.isEmpty()) {
                    return true;
                }
                workers.remove(Integer.valueOf(worker.id));
            } finally {
                lock.unlock();
            }
            return false;
        }

        /**
         * Threads are numbered from 1 with a fixed prefix, so each pool thread gets a distinct
         * name.
         */
        public final class PoolThreadFactory implements ThreadFactory {
            public final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                String threadNameTxt = H7eed4a13._se_v1("").intern();
                StringBuilder threadName = new StringBuilder(threadNameTxt);
                int i = this.counter.incrementAndGet();
                return new Thread(runnable, threadName.append(i).toString());
            }
        }

        public final class Worker implements Runnable {
            /**
             * Pinned tasks for this worker; dispatch offers to it under the pool lock.
             */
            public final BlockingQueue<ScheduledTask> queue;

            /**
             * Last task executed, cleared by clearState.
             */
            public ScheduledTask current;
            /**
             * Seed task passed at creation; run takes it once and nulls it.
             */
            public ScheduledTask first;
            /**
             * 0 means not pinned. execute adopts the first task's workerId.
             */
            public volatile int id;
            public volatile boolean active;

            public Worker(ScheduledTask task) {
                first = task;
                queue = new LinkedBlockingQueue<>();
            }

            /**
             * Waits for pinned work only while id is non-zero. After a timeout, emptiness is
             * rechecked under the pool lock, which dispatch also holds while offering, so a task
             * offered in between is still picked up. Otherwise the worker unmaps itself and resets
             * id to 0, and later tasks with that id go through the normal hand-off instead.
             */
            private ScheduledTask pollTask() {
                while (id != 0) {
                    try {
                        ScheduledTask task = queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);

                        if (task != null) {
                            return task;
                        }
                        if (queue.isEmpty()) {
                            lock.lock();
                            try {
                                if (!queue.isEmpty()) {
                                    continue;
                                }
                                workers.remove(Integer.valueOf(id));
                                this.id = 0;
                            } finally {
                                lock.unlock();
                            }
                            return null;
                        }
                    } catch (InterruptedException ex) {
                    }
                }

                return null;
            }

            private void clearState() {
                queue.clear();
                current = null;
            }

            /**
             * The finally block always nulls task, so the loop body runs exactly once per call.
             */
            private void execute(ScheduledTask task) {
                if (id == 0) {
                    id = task.workerId;
                }
                do {
                    try {
                        // On failure the task is cancelled and reported through dispatchFailed,
                        // and the dispatch thread is interrupted so it drains the buffer.
                        task.beforeRun();
                        task.run();
                    } catch (Exception e) {
                        BaseWorker.logMessage(new StringBuilder(H7eed4a13._se_v1("").intern()).append(e.toString()).toString());
                        task.cancelled = true;
                        task.error = e;
                        task.cleanup();
                        task.onError();
                        dispatchFailed(task);
                        interruptDispatch();
                    } finally {
                        if (!task.cancelled) task.release();
                        // Unlike the dispatch thread, a worker re-queues only repeating tasks that
                        // have a non-zero interval, are not paused and are not done. All others
                        // finish here.
                        if ((task.paused) || (!task.repeating) || (task.interval == 0)) {
                            task = null;
                            break;
                        }
                        // a repeating task waits in the engine's queue for its next due time
                        if (!task.done) {
                            task.order = 0;
                            AlarmTaskScheduler.this.taskQueue.add(task);
                        }
                        task = null;
                    }
                } while (task != null);
            }


            @Override
            public final void run() {
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            ScheduledTask task = first;
                            first = null;
                            while (true) {

                                if (task == null) {
                                    task = pollTask();
                                    if (task == null) {
                                        task = nextTask();
                                        if (task == null) {
                                            break;
                                        }
                                    }
                                }

                                current = null;


                                // Execute
                                execute(task);

                                // current is set only after execute returns, so it holds the last
                                // finished task, not the running one.
                                current = task;
                                task = null;
                            }

                        } catch (Exception ex) {
                            BaseWorker.logMessage(new StringBuilder(H7eed4a13._se_v1("").intern()).append(ex.toString()).toString());
                        }
                    } catch (Throwable e) {
                        // On an error the worker gives up its slot and clears its queue unless
                        // pinned tasks remain, then rethrows, ending the thread.
                        if (!releaseWorker(this)) {
                            clearState();
                        }
                        throw e;
                    }
                    // 自己的队列仍有任务时继续运行
                    keepRunning = releaseWorker(this);
                    if (!keepRunning) {
                        clearState();
                    }
                }

            }
        }
    }
}
