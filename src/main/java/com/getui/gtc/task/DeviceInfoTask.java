/*
 * Builds and sends a periodic device report. run reads on/off and period settings from the default
 * config, then joins sanitized fields: time, client id, app key, package name, version name and
 * code, and the text from collectDeviceInfo. It sends the result with type 302 only when the
 * stored last-send time is at least the period old. collectDeviceInfo gathers values by reflection
 * from PushManager and other classes, and skips any lookup that fails.
 */
package com.getui.gtc.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoTask implements Task {
    /**
     * Keeps its last value between runs, because run changes it only when the config has the key.
     * A false from one fetch keeps the task off until a later config sets it true.
     */
    private boolean enabled = true;
    /**
     * Minimum gap in milliseconds between sends; 43,200,000 ms is twelve hours. The config
     * supplies seconds, which run converts.
     */
    private long interval = 43200000;
    private String report;

    /**
     * Starts with the prefix and separator, then adds one segment per reflective lookup that
     * succeeds, each followed by the separator. Any Throwable drops only that segment. If only the
     * second and last lookups succeed, the result is prefix, separator, A, separator, B, with the
     * trailing character cut.
     */
    private static String collectDeviceInfo() {
        String valueGetterName = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        String instanceGetterName = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        StringBuilder builder = new StringBuilder();
        String prefix = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern(
        );
        builder.append(prefix);
        String separator = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern(
        );
        builder.append(separator);
        try {
            // touches PushManager before reflecting on it
            int pushManagerField = PushManager.a_4;
            Method instance = PushManager.class.getDeclaredMethod(instanceGetterName);
            instance.setAccessible(true);
            // The instance getter is static, so it is invoked with a null receiver, and its result
            // is the target of the getter that takes a Context.
            Object pm = instance.invoke(null);
            Method getter = PushManager.class.getDeclaredMethod(valueGetterName,
                    Context.class);
            getter.setAccessible(true);
            String value = (String) getter.invoke(pm, com.getui.gtc.base.GtcProvider.context());
            // String.valueOf turns a null result into the text null, so this labelled segment is
            // still appended.
            builder.append(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern().concat(String.valueOf(value)));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        try {
            // The next five blocks share one pattern: load a class by name, get its instance
            // through the same static getter name, then call a no-argument getter on it. A
            // non-String result throws ClassCastException and skips the segment.
            Class<?> clazz = Class
                    .forName(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            Method getInstance = clazz.getDeclaredMethod(instanceGetterName);
            getInstance.setAccessible(true);
            Object target = getInstance.invoke(null);
            Method getter = clazz
                    .getDeclaredMethod(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            getter.setAccessible(true);
            builder.append((String) getter.invoke(target));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        try {
            Class<?> clazz = Class
                    .forName(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            Method getInstance = clazz.getDeclaredMethod(instanceGetterName);
            getInstance.setAccessible(true);
            Object target = getInstance.invoke(null);
            Method getter = clazz.getDeclaredMethod(valueGetterName);
            getter.setAccessible(true);
            builder.append((String) getter.invoke(target));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        try {
            Class<?> clazz = Class.forName(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            Method getInstance = clazz.getDeclaredMethod(instanceGetterName);
            getInstance.setAccessible(true);
            Object target = getInstance.invoke(null);
            Method get = clazz.getDeclaredMethod(valueGetterName);
            get.setAccessible(true);
            builder.append((String) get.invoke(target));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        try {
            Class<?> clazz = Class.forName(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            Method getInstance = clazz.getDeclaredMethod(instanceGetterName);
            getInstance.setAccessible(true);
            Object target = getInstance.invoke(null);
            Method get = clazz.getDeclaredMethod(valueGetterName);
            get.setAccessible(true);
            builder.append((String) get.invoke(target));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        try {
            Class<?> clazz = Class.forName(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            Method getInstance = clazz.getDeclaredMethod(instanceGetterName);
            getInstance.setAccessible(true);
            Object target = getInstance.invoke(null);
            Method get = clazz.getDeclaredMethod(valueGetterName);
            get.setAccessible(true);
            builder.append((String) get.invoke(target));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        try {
            // Unlike the blocks above, this getter is static and is called with a null receiver,
            // with no instance lookup.
            Class<?> clazz = Class.forName(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            Method get = clazz.getDeclaredMethod(valueGetterName);
            get.setAccessible(true);
            builder.append((String) get.invoke(null));
            builder.append(separator);
        } catch (Throwable ignore) {
        }
        String info = builder.toString();
        // If the text ends with the separator, its final character is removed. Since the prefix
        // and separator are always appended first, info is never empty here.
        if (info.endsWith(separator)) {
            info = info.substring(0, info.length() - 1);
        }
        return info;
    }

    @Override
    public final void run() {
        String intervalKey = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        String packageBuild = "";
        String enabledKey = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        // A null or empty map leaves enabled and interval as they were after the previous run.
        Map<String, String> config = com.getui.gtc.request.ConfigFetcher.fetchDefaultConfig(null);
        if (null != config && config.size() > 0) {
            try {
                if (config.containsKey(enabledKey)) {
                    enabled = Boolean.parseBoolean(config.get(enabledKey));
                }
            } catch (Exception e) {
                com.getui.gtc.i.logging.LogUtil.warn(e);
            }
            try {
                if (config.containsKey(intervalKey)) {
                    // The config value is in seconds, so 3600 becomes 3,600,000 ms. A value that
                    // fails to parse is logged and the earlier interval is kept.
                    interval = Long.parseLong(config.get(intervalKey)) * 1000;
                }
            } catch (Exception e) {
                com.getui.gtc.i.logging.LogUtil.warn(e);
            }
        }
        if (!enabled) {
            com.getui.gtc.i.logging.LogUtil.warnMessage(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
            return;
        }
        Locale locale = Locale.CHINA;
        String date = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        SimpleDateFormat timeFormat = new SimpleDateFormat(date, locale);
        String packageName = com.getui.gtc.base.GtcProvider.context().getPackageName();
        String packageVer = "";
        try {
            // If the package lookup fails, version name and code stay empty. A null versionName
            // also becomes empty through sanitize.
            PackageInfo packageInfo = com.getui.gtc.base.GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            packageVer = packageInfo.versionName;
            packageBuild = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            com.getui.gtc.i.logging.LogUtil.warn(e);
        }
        String time = TaskManager.sanitize(timeFormat.format(new Date()));
        String fieldSeparator = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        // Every field goes through sanitize before joining. collectDeviceInfo runs on every
        // enabled call, before the interval check.
        report = time + fieldSeparator + TaskManager.sanitize(com.getui.gtc.config.ClientIdStore.clientId) + fieldSeparator + TaskManager.sanitize(com.getui.gtc.config.ClientIdStore.appKey) + fieldSeparator + TaskManager.sanitize(com.getui.gtc.base.GtcProvider.context().getPackageName()) + fieldSeparator + TaskManager.sanitize(packageVer) + fieldSeparator + TaskManager.sanitize(packageBuild) + apkmanager.stringen.v1.H7eed4a13._se_v1("").intern() + TaskManager.sanitize(collectDeviceInfo());
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // With the default interval, a last send at 1,000,000 ms and now at 43,000,000 ms
            // gives 42,000,000, which is under 43,200,000, so nothing is sent.
            if (currentTimeMillis - com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store.lastDeviceInfoTime < interval) {
                return;
            }
            com.getui.gtc.fetch.ReportClient.sendReport(report, 302);
            com.getui.gtc.db.LocalStore localStore = com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store;
            // The timestamp is recorded only after sendReport returns and save succeeds. If the
            // send throws, the catch below logs it and the next run tries again.
            if (localStore.save(15, currentTimeMillis)) {
                localStore.lastDeviceInfoTime = currentTimeMillis;
            }
        } catch (Exception e) {
            com.getui.gtc.i.logging.LogUtil.errorMessage(new StringBuilder(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern()).append(e.toString()).toString());
        }
    }
}
