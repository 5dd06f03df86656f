package com.heytap.msp.push.mode;

/** A message from the push service; its type says which processor takes it. */
public abstract class BaseMode {
    public abstract int getType();
}
