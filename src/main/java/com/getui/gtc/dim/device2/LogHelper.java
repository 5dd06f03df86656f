/*
 * Routes static debug, warn and error calls to one shared Logger. That Logger is built with a
 * global tag, a file-enable property, a file-name suffix, logcat turned off and a stack offset of
 * 1. The application context must be available from GtcProvider by the time the first log call is
 * made.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class LogHelper {
    private Logger logger;

    private LogHelper() {
        this.logger = new Logger(GtcProvider.context());
        this.logger.setGlobalTag(StringDecoder.decode("").intern());
        this.logger.setFileEnableProperty(StringDecoder.decode("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(StringDecoder.decode("").intern());
        this.logger.setStackOffset(1);
    }

    public LogHelper(byte b) {
        this();
    }

    public static void debug(String str) {
        SingletonHolder.getInstance().logger.d(str);
    }

    public static void warn(Throwable th) {
        SingletonHolder.getInstance().logger.w(th);
    }

    public static void warn(String str) {
        SingletonHolder.getInstance().logger.w(str);
    }

    public static void error(Throwable th) {
        SingletonHolder.getInstance().logger.e(th);
    }

    public static final class SingletonHolder {
        /**
         * The holder class is initialized on its first use, so the Logger is created lazily. JVM
         * class-initialization rules make that creation happen exactly once.
         */
        private static LogHelper instance = new LogHelper((byte) 0);

        public static LogHelper getInstance() {
            return instance;
        }
    }
}
