package com.igexin.base.common.network.socket.connection;

import com.igexin.base.core.codec.UrlTask;

/** The engine's task that starts the connection to a server URL. */
public abstract class ConnectTask extends UrlTask {
    public ConnectTask(int type, String url) {
        super(type, url);
    }
}
