/*
 * Wraps one Logger, built from the provider context on first use, behind static helpers that
 * forward debug, warning and error messages or throwables to it. The private constructor uses the
 * tag as both the global tag and the log file name suffix, turns logcat output off, and ties file
 * output to a named property.
 */
package com.getui.gtc.i.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 内部日志工具类
 */
public final class LogUtil {

    /**
     * Public and non-final, so callers can reach or replace the configured logger directly.
     */
    public Logger logger;

    private LogUtil() { // 单例
        logger = new Logger(GtcProvider.context());
        String tag = StringDecoder._se_v1("").intern();
        logger.setGlobalTag(tag);
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(tag);
        logger.setStackOffset(1);
    }

    public static void debug(String msg) {
        InstanceHolder.getInstance().logger.d(msg);
    }

    public static void warn(Throwable e) {
        InstanceHolder.getInstance().logger.w(e);
    }

    public static void warnMessage(String msg) {
        InstanceHolder.getInstance().logger.w(msg);
    }

    public static void error(Throwable e) {
        InstanceHolder.getInstance().logger.e(e);
    }

    public static void errorMessage(String msg) {
        InstanceHolder.getInstance().logger.e(msg);
    }

    /**
     * Both file helpers pass the same level argument; the error helper sends only the throwable
     * and the debug helper sends only the message.
     */
    public static void fileError(Throwable e) {
        InstanceHolder.getInstance().logger.filelog(2, null, null, e);
    }

    public static void fileDebug(String msg) {
        InstanceHolder.getInstance().logger.filelog(2, null, msg, null);
    }

    public static final class InstanceHolder {

        /**
         * Created when the holder is first used, so the logger is built on the first log call.
         */
        private static LogUtil instance = new LogUtil();

        public static LogUtil getInstance() {
            return instance;
        }
    }

}
