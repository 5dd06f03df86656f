package com.igexin.connect.task;

/** An entry of the send queue: the payload that the send task encodes and writes. */
public class SendEntry {
    public Object payload;
}
