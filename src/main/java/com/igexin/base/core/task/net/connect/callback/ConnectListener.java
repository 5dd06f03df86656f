package com.igexin.base.core.task.net.connect.callback;

import java.net.Socket;

/** What the connect task reports: started (reset), connected, failed or cancelled. */
public interface ConnectListener {
    void onCancel();

    void onError(Exception e);

    void onConnected(Socket socket);

    void reset();
}
