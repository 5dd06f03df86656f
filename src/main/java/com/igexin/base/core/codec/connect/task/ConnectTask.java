package com.igexin.base.core.codec.connect.task;

import com.igexin.codec.ChainNode;
import com.igexin.connect.task.ConnectionDispatcher;

/** Connects to a socket URL: gives the dispatcher the URL's codec chain and asks it to connect. */
public class ConnectTask extends com.igexin.base.common.network.socket.connection.ConnectTask {
    public static final int TYPE = -2038;
    public final ChainNode codec;

    public ConnectTask(String url, ChainNode codec) {
        super(TYPE, url);
        this.codec = codec;
    }

    @Override
    public void execute() {
        ConnectionDispatcher dispatcher = ConnectionDispatcher.getInstance();
        dispatcher.setChain(codec);
        dispatcher.scheduleReconnect();
    }
}
