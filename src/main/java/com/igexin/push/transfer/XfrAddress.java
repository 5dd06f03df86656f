package com.igexin.push.transfer;

/** The address set that the connection uses. */
public abstract class XfrAddress {
    public abstract void reset();

    public abstract void close();
}
