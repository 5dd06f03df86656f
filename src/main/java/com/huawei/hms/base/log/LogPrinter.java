/*
 * Target for formatted log lines, set up with a context and tag.
 */
package com.huawei.hms.base.log;

import android.content.Context;

/**
 * log printer
 */
public interface LogPrinter {
    void init(Context context, String tag);

    void println(String formatMsg, int level, String module, String message);
}
