/*
 * Exposes a process-wide logger that forwards every Logger2 call to the object from getDelegate,
 * which starts as a BufferedLogger. initWithDir takes effect once. It enables logcat echo for
 * debuggable apps and sets a per-package log directory. Entries logged before that call still
 * buffer, and they go to BufferedLogger's default directory if a flush happens first.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/**
 * 使用单例来处理LogManager的加载
 */
public class LogManager extends DelegateHolder<Logger2> implements Logger2 {
    private static LogManager instance;
    private boolean initialized = false;

    private LogManager(Logger2 logger) {
        super(logger);
    }

    /**
     * Creates the single instance lazily; the second check under the class lock keeps two racing
     * threads from both constructing one.
     */
    public static LogManager getInstance() {
        if(instance == null) {
            synchronized(LogManager.class) {
                if(instance == null) {
                    instance = new LogManager(new BufferedLogger());
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        this.initWithDir(context, null);
    }

    public void initWithDir(Context context, String logDir) {
        // Only the first call takes effect; later calls, even with another directory, are ignored.
        if(!this.initialized) {
            this.initialized = true;
            // Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so debuggable builds also echo to
            // logcat.
            this.setDebugEnabled((context.getApplicationInfo().flags & 2) != 0);
            if(logDir == null) {
                // From Android Q on, the directory comes from the documents path instead of the
                // external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    logDir = MzSystemUtils.getDocumentsPath(context) + StringDecoder.decode("").intern() + context.getPackageName();
                } else {
                    logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode("").intern() + context.getPackageName();
                }
            }

            this.setLogPath(logDir);
        }
    }

    @Override
    public void setLogPath(String logPath) {
        this.getDelegate().setLogPath(logPath);
    }

    @Override
    public void debug(String tag, String message) {
        this.getDelegate().debug(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        this.getDelegate().error(tag, message, e);
    }

    @Override
    public void flush(boolean backgroundFlush) {
        this.getDelegate().flush(backgroundFlush);
    }

    @Override
    public boolean isDebugEnabled() {
        return this.getDelegate().isDebugEnabled();
    }

    @Override
    public void info(String tag, String message) {
        this.getDelegate().info(tag, message);
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled){
        this.getDelegate().setDebugEnabled(debugEnabled);
    }

    @Override
    public void warn(String tag, String message) {
        this.getDelegate().warn(tag, message);
    }

    @Override
    public void logError(String tag, String message) {
        this.getDelegate().logError(tag, message);
    }
}
