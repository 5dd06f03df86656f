/*
 * Decides whether log lines may be written by reading a boolean switch from properties files, and
 * forwards lines to a guarded formatter. The constructor fixes the key and loads the switches at
 * once. isLoggable then answers from the two cached flags, and log strips the high nibble of the
 * priority before handing off. The flags change only when loadConfig runs again.
 */
package com.getui.gtc.base.log.config;

import android.content.Context;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinationGuard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志控制器
 * <p/>
 */
public final class ConfigLogController implements ILogController {
    private Context context;
    private ILogFormatter formatter;
    private String configKey;
    /**
     * Set only from the assets file and ORed with loggable, so neither source can switch the other
     * off.
     */
    private boolean assetLoggable;
    private boolean loggable;

    /**
     * @param context 全局应用上下文
     * @see ILogFormatter
     */
    public ConfigLogController(Context context, ILogFormatter formatter) {
        configKey = H7eed4a13._se_v1("").intern();
        this.context = context.getApplicationContext();
        this.formatter = LogDestinationGuard.guard(formatter);
        // With no readable file, both flags keep their initial false.
        loadConfig(configKey);
    }

    /**
     * 载入配置文件
     * 执行顺序：res/assets -> sdcard -> 应用外部文件目录 -> 应用内部文件目录
     *
     * @param key 开关配置项键名
     */
    public void loadConfig(String key) {
        String separator = H7eed4a13._se_v1("").intern();
        String defaultValue = H7eed4a13._se_v1("").intern();
        String fileSuffix = H7eed4a13._se_v1("").intern();

        this.configKey = key;
        InputStream inputStream = null;

        // 读取 assets 目录下的配置文件
        try {
            // The file name is the package name plus the suffix. A missing file is swallowed and
            // leaves assetLoggable unchanged. parseBoolean gives true only for the text true in
            // any letter case.
            inputStream = context.getAssets().open(context.getPackageName() + fileSuffix);
            Properties properties = new Properties();
            properties.load(inputStream);
            String value = properties.getProperty(configKey, defaultValue);
            assetLoggable = Boolean.parseBoolean(value);
        } catch (Throwable t) {
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
        }

        // 读取外部存储目录下的配置文件
        try {
            // Unlike the two later reads, this one assigns loggable outright, so a readable file
            // holding false clears an earlier true; an unreadable one leaves it as it was.
            inputStream = new FileInputStream(new File(GtcProvider.getSdcardPath() + H7eed4a13._se_v1("").intern(), context.getPackageName() + fileSuffix));
            Properties properties = new Properties();
            properties.load(inputStream);
            loggable = Boolean.parseBoolean(properties.getProperty(configKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
        }

        // 读取应用外部文件目录下的配置文件
        try {
            inputStream = new FileInputStream(
                    context.getExternalFilesDir(null).getAbsolutePath() + separator + context.getPackageName() + fileSuffix);
            Properties properties = new Properties();
            properties.load(inputStream);
            // OR keeps a true from the previous read: for example, sdcard false and external true
            // gives true.
            loggable = loggable
                    || Boolean.parseBoolean(properties.getProperty(configKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }

        // 读取应用内部文件目录下的配置文件
        try {
            inputStream = new FileInputStream(
                    context.getFilesDir().getAbsolutePath() + separator + context.getPackageName() + fileSuffix);
            Properties properties = new Properties();
            properties.load(inputStream);
            loggable = loggable
                    || Boolean.parseBoolean(properties.getProperty(configKey, defaultValue));
        } catch (Throwable t) {
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Only the high nibble picks the case: 0x23 masks to 32 and is enabled when either flag is
        // set, while 0x13 masks to 16 and returns false.
        switch (priority & 0xf0) {
            case 0:
            case 32:
                return assetLoggable || loggable;
        }

        return false;
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable t) {
        // For example, 0x23 becomes 3; priorities below 16 pass unchanged.
        if ((priority & 0xf0) != 0) {
            priority = priority & 0x0f;
        }

        // log does not consult isLoggable itself.
        formatter.log(priority, tag, msg, t);
    }
}
