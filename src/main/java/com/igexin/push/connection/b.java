package com.igexin.push.connection;

import com.igexin.base.core.scheduler.task.Task;
import com.igexin.base.core.scheduler.task.TaskHandler;
import com.igexin.push.protocol.BasePacket;

/** The dispatcher of the packets that come from the server; the task engine hands it each packet it delivers. */
public interface b extends TaskHandler {

    boolean a(BasePacket packet);

    @Override
    default long getKey() {
        return 26L;
    }

    @Override
    default boolean handle(Task task) {
        return task instanceof BasePacket && a((BasePacket) task);
    }
}
