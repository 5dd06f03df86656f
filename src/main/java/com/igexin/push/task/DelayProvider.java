package com.igexin.push.task;

/** Gives the delay before the next reconnect. */
public interface DelayProvider {
    long nextDelay();
}
