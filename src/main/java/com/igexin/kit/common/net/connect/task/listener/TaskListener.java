package com.igexin.kit.common.net.connect.task.listener;

import com.igexin.connect.task.SendEntry;

/** What the send task reports. */
public interface TaskListener {
    void onError(Exception e);

    void onComplete();

    void onSend(SendEntry entry);
}
