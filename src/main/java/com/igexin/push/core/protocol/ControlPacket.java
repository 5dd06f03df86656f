package com.igexin.push.core.protocol;

import com.igexin.push.task.protocol.CommandPacket;

/** A control packet of the connection, which the engine sends before all else. */
public class ControlPacket extends CommandPacket {
}
