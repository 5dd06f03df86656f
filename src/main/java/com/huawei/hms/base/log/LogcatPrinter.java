/*
 * Writes each message to logcat, using a tag made of a decoded prefix plus the module, then passes
 * both init and println on to the optional next printer, so printers can form a chain.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * logprinter
 */
public class LogcatPrinter implements LogPrinter {
    public LogPrinter next;

    @Override
    public void init(Context context, String tag) {
        if (next != null) {
            next.init(context, tag);
        }
    }

    @Override
    public void println(String formatMsg, int level, String module, String message) {
        Log.println(level, StringDecoder._se_v1("").intern() + module, message);
        if (next != null) {
            next.println(formatMsg, level, module, message);
        }
    }
}
