/*
 * Sends each formatted line to logcat at its priority and tag, unchanged, through Log.println.
 */
package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/** Writes lines to logcat. */
public final class ConsoleLogDestination implements ILogDestination {

    @Override
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
