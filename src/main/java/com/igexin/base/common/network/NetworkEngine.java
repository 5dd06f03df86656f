package com.igexin.base.common.network;

import com.igexin.base.core.net.PacketTask;
import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.push.connect.TimeoutCallback;
import com.igexin.push.protocol.BasePacket;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.scheduler.TaskQueue;

/** The connection control's name for the task engine, and its packet sending through the connection. */
public class NetworkEngine {
    private static final NetworkEngine INSTANCE = new NetworkEngine();
    public final TaskQueue<ScheduledTask> taskQueue = AlarmTaskScheduler.getInstance().taskQueue;

    public static NetworkEngine getInstance() {
        return INSTANCE;
    }

    public boolean addTask(ScheduledTask task) {
        return AlarmTaskScheduler.getInstance().submit(task, false);
    }

    public void process() {
        AlarmTaskScheduler.getInstance().interruptDispatch();
    }

    public Object send(String url, Object codec, BasePacket packet) {
        return sendWithTimeout(url, codec, packet, 0, null);
    }

    /** Queues the packet for the send task; with a callback, its reply is awaited for the given seconds. */
    public Object sendWithTimeout(String url, Object codec, BasePacket packet, int seconds, TimeoutCallback callback) {
        if (packet == null) {
            return null;
        }
        PacketTask task = new PacketTask(PacketTask.TYPE, packet);
        task.timeout = seconds;
        task.timeoutHandler = callback;
        ConnectionDispatcher.getInstance().enqueue(task);
        return task;
    }
}
