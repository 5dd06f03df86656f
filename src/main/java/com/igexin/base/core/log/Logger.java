package com.igexin.base.core.log;

import com.igexin.log.BaseWorker;

/** The packets' name for the SDK's debug log. */
public class Logger {

    public static void log(String message) {
        BaseWorker.log(message);
    }
}
