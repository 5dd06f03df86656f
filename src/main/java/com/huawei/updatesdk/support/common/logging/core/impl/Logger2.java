/*
 * Transport logger: both log overloads write at error level through UpdateLogger, and the second
 * appends the throwable's toString to the message.
 */
package com.huawei.updatesdk.support.common.logging.core.impl;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the transport; writes through UpdateLogger. */
public final class Logger2 {
    public static void log(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        UpdateLogger.logError(tag, msg + e);
    }
}
