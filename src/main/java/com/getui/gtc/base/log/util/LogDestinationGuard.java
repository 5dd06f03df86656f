/*
 * guard and wrap each return a new wrapper that forwards every call to the given formatter or
 * destination. The wrapper skips the call when that target is null and swallows any Throwable it
 * throws, so logging never raises into the caller. The null check is made on each call, not once.
 */
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

/** Wraps a formatter or a destination so that a null one or a failing one never breaks the caller. */
public final class LogDestinationGuard {

    public static ILogFormatter guard(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String msg, Throwable t) {
                // Throwable, not Exception, is caught, so Errors such as OutOfMemoryError are
                // swallowed too.
                try {
                    if (formatter != null) {
                        formatter.log(priority, tag, msg, t);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String msg) {
                try {
                    if (destination != null) {
                        destination.log(priority, tag, msg);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
