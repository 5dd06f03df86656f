/*
 * Buffers log lines for one encrypted output file and registers itself with the shared writer,
 * which decides when to flush them. Lines are accepted only while the task is enabled, and the
 * path template may hold a date pattern that is resolved at each flush.
 */
package com.igexin.base.securefile;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WriteTask implements Loggable {

    /**
     * Copy-on-write so log can add from any thread while the writer thread drains it.
     */
    public final List<String> pending = new CopyOnWriteArrayList<String>();
    public String pathTemplate;
    public String cipherKey;
    public int maxBuffered = 10; // 缓存日志条数
    public long flushIntervalMs = 30 * 1000; // 刷盘间隔

    private final Pattern datePattern;
    private final AtomicBoolean enabled;
    /**
     * Based on elapsedRealtime, so it is unaffected by wall-clock changes.
     */
    public long lastFlushTime; // 上次刷盘时间

    public WriteTask() {
        datePattern = Pattern.compile(StringDecoder.decode("").intern());
        enabled = new AtomicBoolean(true);
        lastFlushTime = SystemClock.elapsedRealtime();

        // Registration happens at construction, so the writer considers the task on every tick
        // from then on.
        SecureFileWriter manager = SecureFileWriter.getInstance();
        if (!manager.tasks.contains(this)) {
            manager.tasks.add(this);
        }
    }

    /**
     * 支持日期模式
     *
     * @param template 路径模板
     * @return 替换日期后的路径
     */
    public final String resolvePath(String template) {
        try {
            Matcher matcher = datePattern.matcher(template);
            // Group 2 of the first match is used as a SimpleDateFormat pattern; an invalid pattern
            // throws, and the template is then returned unchanged.
            if (matcher.find()) { // 最多只处理首个
                String pattern = matcher.group(2);
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                String date = sdf.format(new Date());
                String from = StringDecoder.decode("").intern();
                return template.replaceFirst(from, date);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return template;
    }

    @Override
    public final void enableLog(boolean enable) {
        enabled.set(enable);
    }

    @Override
    public final boolean isEnabled() {
        return enabled.get();
    }

    @Override
    public final void log(String msg) {
        // Disabled tasks drop messages instead of queuing them, and run also skips disabled tasks.
        if (isEnabled()) {
            pending.add(msg);
        }
    }
}
