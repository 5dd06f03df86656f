/*
 * Keeps a rolling log of run records in the local store and sends the whole log as a type 301
 * report. Each run refreshes its on/off and period settings from the default config. It prunes the
 * stored log when the log is too old or too long, then appends a record of time, client id, app
 * key and time-zone offset. Once the period since the last send has passed, it sends the log and
 * clears it.
 */
package com.getui.gtc.task;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class LogReportTask implements Task {

    // 日志上报（默认在线）
    private boolean enabled = true;
    /**
     * Minimum gap in milliseconds between sends, ten seconds by default. The config supplies
     * seconds, so 30 becomes 30,000 ms.
     */
    private long interval = 10000;
    private String report;

    @Override
    public final void run() {
        String intervalKey = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        String enabledKey = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        // Keys change the fields only when present, and a parse failure keeps the previous value,
        // so settings carry over between runs.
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
        String logs = com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store.logs;
        String logSeparator = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        String datePattern = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        if (!TextUtils.isEmpty(logs)) {
            try {
                String[] logArray = logs.split(logSeparator);
                String timeDelimiter = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
                // Only the first record's time, the text before the first delimiter, is parsed,
                // and it decides the age of the whole log.
                String firstTime = logArray[0].split(timeDelimiter)[0];
                long firstTimeMills = new SimpleDateFormat(datePattern, Locale.CHINA).parse(firstTime).getTime();
                long sevenDays = 604800000;
                long now = System.currentTimeMillis();
                // Clears every stored record when the oldest is more than seven days (604,800,000
                // ms) old or there are over 300 records. A parse or split error is only logged and
                // leaves the log as it is.
                if (now - firstTimeMills > sevenDays || logArray.length > 300) {
                    com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store.setLogs("");
                    com.getui.gtc.i.logging.LogUtil.debug(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
                }
            } catch (Exception e) {
                com.getui.gtc.i.logging.LogUtil.warnMessage(new StringBuilder(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern()).append(e.toString()).toString());
            }
        }
        String time = TaskManager.sanitize(new SimpleDateFormat(datePattern, Locale.CHINA).format(new Date()));
        String fieldSeparator = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        String clientId = TaskManager.sanitize(com.getui.gtc.config.ClientIdStore.clientId);
        String appKey = TaskManager.sanitize(com.getui.gtc.config.ClientIdStore.appKey);
        String timeZoneSeparator = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        com.getui.gtc.i.dim.DimSettingsLoader.InstanceHolder.getInstance();
        Calendar cal = Calendar.getInstance();
        // Offset in hours, including daylight saving. UTC+8 gives 28,800,000 / 3,600,000 = 8,
        // printed as 8, and UTC+5:30 gives 5.5; at most two decimals are kept.
        double timeZone = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (1000.0 * 60 * 60);
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String currentLog = time + fieldSeparator + clientId + fieldSeparator + appKey + timeZoneSeparator + TaskManager.sanitize(nf.format(timeZone));
        com.getui.gtc.db.LocalStore localStore = com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store;
        if (!TextUtils.isEmpty(currentLog)) {
            if (!TextUtils.isEmpty(localStore.logs)) {
                // The new record goes after the stored ones, and the in-memory log changes only if
                // save succeeds.
                currentLog = localStore.logs + logSeparator + currentLog;
            }
            if (localStore.save(7, currentLog)) {
                localStore.logs = currentLog;
            }
        }
        report = com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store.logs;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The whole stored log, including records from earlier throttled runs, is sent once
            // lastReportTime is at least interval old.
            if (currentTimeMillis - com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store.lastReportTime < interval) {
                return;
            }
            com.getui.gtc.fetch.ReportClient.sendReport(report, 301);
            com.getui.gtc.db.LocalStore localStore2 = com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store;
            if (localStore2.save(6, currentTimeMillis)) {
                localStore2.lastReportTime = currentTimeMillis;
            }
            // The log is cleared after a send even if saving the timestamp failed. If sendReport
            // throws, the records stay and go out with the next report.
            com.getui.gtc.db.DbManager.ConfigHolder.getInstance().store.setLogs("");
        } catch (Exception e) {
            com.getui.gtc.i.logging.LogUtil.errorMessage(new StringBuilder(apkmanager.stringen.v1.H7eed4a13._se_v1("").intern()).append(e.toString()).toString());
        }
    }
}
