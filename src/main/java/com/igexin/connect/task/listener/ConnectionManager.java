package com.igexin.connect.task.listener;

import com.igexin.base.core.task.net.connect.callback.ConnectListener;

import java.net.Socket;

/** The dispatcher's listener of the connect task, under the connect task's names. */
public interface ConnectionManager extends ConnectListener {
    @Override
    void onError(Exception e);

    @Override
    void onConnected(Socket socket);

    void onStarted();

    void onFinished();

    @Override
    default void reset() {
        onStarted();
    }

    @Override
    default void onCancel() {
        onFinished();
    }
}
