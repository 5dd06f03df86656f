/*
 * Wraps one shared Logger for this SDK, set up with a decoded global tag, a file-enable property,
 * a log-file name suffix, logcat output off and a stack offset of 1. All static methods go through
 * the single instance held by InstanceHolder. That instance is created when the holder class is
 * initialized and reads GtcProvider's context at that moment.
 */
package com.getui.gtc.dyc.logger;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class SdkLogger
{
    private Logger logger;

    private SdkLogger()
    {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(StringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger()
    {
        return InstanceHolder.getInstance().logger;
    }

    public static void logError(String msg)
    {
        InstanceHolder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable throwable)
    {
        InstanceHolder.getInstance().logger.w(throwable);
    }

    public static void logException(Throwable throwable)
    {
        InstanceHolder.getInstance().logger.e(throwable);
    }

    public static class InstanceHolder
    {
        /**
         * The JVM runs class initialization once and thread-safely, so only one SdkLogger is ever
         * created.
         */
        private static SdkLogger instance = new SdkLogger();

        public static SdkLogger getInstance()
        {
            return instance;
        }
    }
}
