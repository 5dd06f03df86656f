package com.igexin.connect.task;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** The socket's output, as the send task writes frames to it. */
public final class SocketWriter {
    public final OutputStream output;

    public SocketWriter(OutputStream stream) {
        this.output = new BufferedOutputStream(stream);
    }
}
