package com.igexin.connect.task.listener;

/** What the read task reports. */
public interface ReadListener {
    void onError(Exception e);

    void onStarted();

    void onFinished();
}
