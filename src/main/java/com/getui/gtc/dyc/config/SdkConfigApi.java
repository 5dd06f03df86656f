/*
 * Static entry points for reading and saving dynamic configs and for adding or removing listeners.
 * Each method first passes the Context to GtcProvider when running outside the main process, then
 * delegates to the SdkConfigManager or ListenerRegistry singleton. Only getConfig validates its
 * input. It returns null when appId, appKey, appSecret or tag is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ListenerRegistry;
import com.getui.gtc.dyc.SdkConfigManager;
import com.getui.gtc.dyc.logger.SdkLogger;

import java.util.Map;

public class SdkConfigApi
{

    public static Map<String, Map<String, String>> getAllConfigs(Context context)
    {
        // The context is handed to GtcProvider only in a non-main process, before the singleton is
        // reached.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return SdkConfigManager.getInstance().getAllConfigs();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig config) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // An invalid config returns null instead of a map, so callers must handle null.
        if (!isConfigValid(config)) {
            return null;
        }
        return SdkConfigManager.getInstance().getConfig(config);
    }

    public static Map<String, String> getConfigMap(Context context, String tag)
    {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }


        // The tag is passed on without any check.
        return SdkConfigManager.getInstance().getConfigMap(tag);
    }

    public static void addListener(Context context, ConfigListener listener)
    {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }


        ListenerRegistry.getInstance().addListener(listener);
    }

    public static void saveConfig(Context context, String tag, Map<String, String> config) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        SdkConfigManager.getInstance().saveConfig(tag, config);
    }

    /**
     * Checks all four fields without stopping at the first failure, so each empty one is logged
     * with the config's tag appended. TextUtils.isEmpty treats null and "" alike. A null config
     * throws a NullPointerException.
     */
    private static boolean isConfigValid(SdkConfig config)
    {
        boolean valid = true;
        if (TextUtils.isEmpty(config.getAppId())) {
            SdkLogger.logError(StringDecoder._se_v1("").intern() + config.getTag());
            valid = false;
        }
        if (TextUtils.isEmpty(config.getAppKey())) {
            SdkLogger.logError(StringDecoder._se_v1("").intern() + config.getTag());
            valid = false;
        }
        if (TextUtils.isEmpty(config.getAppSecret())) {
            SdkLogger.logError(StringDecoder._se_v1("").intern() + config.getTag());
            valid = false;
        }
        if (TextUtils.isEmpty(config.getTag())) {
            SdkLogger.logError(StringDecoder._se_v1("").intern() + config.getTag());
            valid = false;
        }
        return valid;
    }

    public static void removeListener(Context context, ConfigListener listener)
    {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }


        ListenerRegistry.getInstance().removeListener(listener);
    }
}
