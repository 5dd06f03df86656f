package com.igexin.base.core.codec;

import com.igexin.scheduler.ScheduledTask;

/** A task of the engine for one server URL. */
public abstract class UrlTask extends ScheduledTask {
    public final String url;

    public UrlTask(int type, String url) {
        super(type);
        this.url = url;
    }
}
