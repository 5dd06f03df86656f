/*
 * Each d, w or e call goes through log. That sends the record to the console formatter while
 * logcatEnable is set, then to filelog, which writes only when the file controller exists and
 * isLoggable allows it. The file chain of destination, formatter and controller exists only when
 * the constructor gets a non-null context; otherwise every setter for it is skipped and file
 * logging stays off. The setters change shared formatter fields, so messages logged before a
 * setter call use the old values.
 */
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.config.ConfigLogController;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.ContextLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;

/**
 * A module's logger: records go to logcat while that is enabled, and to the encrypted log file while the
 * switch that {@link ConfigLogController} reads is on.
 */
public class Logger {
    private final SimpleLogFormatter consoleFormatter = new SimpleLogFormatter();
    private ContextLogFormatter fileFormatter;
    private FileLogDestination fileDestination;
    private ConfigLogController fileController;
    private String globalTag = "";
    private boolean logcatEnable = true;

    public Logger(Context context) {
        if (context != null) {
            fileDestination = new FileLogDestination(context);
            fileFormatter = new ContextLogFormatter(context, fileDestination);
            fileController = new ConfigLogController(context, fileFormatter);
        }
    }

    /**
     * Keeps the logger's tag and the default tag of both formatters the same.
     */
    public void setGlobalTag(String tag) {
        globalTag = tag;
        consoleFormatter.defaultTag = tag;
        if (fileFormatter != null) {
            fileFormatter.defaultTag = tag;
        }
    }

    /**
     * Passes the key to the controller's loadConfig; without a context this does nothing.
     */
    public void setFileEnableProperty(String key) {
        if (fileController != null) {
            fileController.loadConfig(key);
        }
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        if (fileDestination != null && suffix != null) {
            // Appends rather than replaces, so a name x given suffix -a and then -b becomes x-a-b;
            // the file stays in the same directory.
            fileDestination.fileName = fileDestination.fileName + suffix;
            fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
        }
    }

    public void setStackOffset(int offset) {
        // Adds to the stack depth rather than setting it, so repeated calls add up.
        consoleFormatter.stackDepth += offset;
        if (fileFormatter != null) {
            fileFormatter.stackDepth += offset;
        }
    }

    public void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public void w(Throwable t) {
        log(Log.WARN, null, t);
    }

    public void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public void e(Throwable t) {
        log(Log.ERROR, null, t);
    }

    public void e(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }

    public void filelog(int priority, String tag, String msg, Throwable t) {
        if (fileController != null && fileController.isLoggable(priority, tag)) {
            fileController.log(priority, tag, msg, t);
        }
    }

    private void log(int priority, String msg, Throwable t) {
        if (logcatEnable) {
            consoleFormatter.log(priority, globalTag, msg, t);
        }
        // File logging runs whether or not logcat output is enabled.
        filelog(priority, globalTag, msg, t);
    }
}
