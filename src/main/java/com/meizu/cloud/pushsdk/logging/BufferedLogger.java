/*
 * Buffers log records in memory and appends them in batches to a dated file in a log directory
 * through LogFileWriter. Each logging call builds an entry and, while holding the list's lock,
 * arms a delayed flush if the buffer was empty, adds the entry, and flushes once the buffer
 * reaches its size limit. A flush runs inline or on a single worker thread. It takes a snapshot of
 * the list and clears it under the same lock, cancels the pending delayed flush, then opens,
 * writes and closes the file. Write failures are swallowed, and entries already taken by a failed
 * flush are not put back.
 */
package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements Logger2 {
    /**
     * Delay before a timed flush; scheduleFlush multiplies it by 1000 for Handler.postDelayed, so
     * 60 gives 60000 ms.
     */
    private long flushDelaySeconds = 60;
    /**
     * Buffer size that triggers an immediate background flush; flushIfFull compares with ==, so
     * the check relies on running after every single add.
     */
    private int maxBufferSize = 10;
    private boolean debugEnabled = false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("").intern());
    /**
     * Synchronized list whose monitor is also taken explicitly, so the arm-add-check sequence in
     * the log methods and the snapshot-clear in flush never interleave.
     */
    private final List<LogEntry> entries = Collections.synchronizedList(new ArrayList());
    /**
     * Main-looper handler that holds the timed flush; flush removes every callback posted on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String logDir;
    private final LogFileWriter writer;
    private final String processId;
    private ThreadPoolExecutor executor;

    public BufferedLogger() {
        // Default directory under external storage, used until setLogPath replaces it.
        this.logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode("").intern();
        this.writer = new LogFileWriter();
        this.processId = String.valueOf(Process.myPid());
        // One worker thread whose core thread may time out after 30 s idle, so no thread lingers
        // between flushes; the unbounded queue keeps background flushes in submission order.
        this.executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), (new NamedThreadFactoryBuilder()).setName(StringDecoder.decode("").intern()).build());
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Builds one flush task and runs it on the caller's thread when background is false or there
     * is no executor, otherwise queues it on the worker.
     */
    @Override
    public void flush(boolean background) {
        Runnable flushTask = new Runnable() {
            public void run() {
                List pending;
                synchronized(BufferedLogger.this.entries) {
                    // Cancelling the timer here means a size-triggered flush also disarms the
                    // pending timed flush, so the next log call, seeing an empty list, arms a
                    // fresh one.
                    BufferedLogger.this.handler.removeCallbacksAndMessages(null);
                    // Copying then clearing under the lock lets new entries accumulate while the
                    // slower file I/O runs outside it.
                    pending = new ArrayList(BufferedLogger.this.entries);
                    BufferedLogger.this.entries.clear();
                }

                try {
                    // The file is opened once per batch; if opening throws, the catch skips every
                    // write and the batch is discarded.
                    BufferedLogger.this.writer.openLogFile(BufferedLogger.this.logDir);
                    Iterator iterator = pending.iterator();

                    while(iterator.hasNext()) {
                        BufferedLogger.LogEntry entry = (BufferedLogger.LogEntry)iterator.next();
                        BufferedLogger.this.writer.write(entry.line, entry.tag, entry.message);
                    }
                } catch (Exception e) {
                    //ignore
                } finally {
                    // Closing in finally flushes and releases the file even when a write fails
                    // midway.
                    try {
                        BufferedLogger.this.writer.close();
                    } catch (Exception e) {
                        //ignore
                    }
                }

            }
        };
        if (!background || this.executor == null) {
            flushTask.run();
        } else {
            this.executor.execute(flushTask);
        }

    }

    /**
     * Arms the timer only for the first entry of a batch, which is why callers invoke it before
     * addEntry. Example: of three quick debug calls, the first posts one 60 s flush and the other
     * two post nothing.
     */
    private void scheduleFlush() {
        if (this.entries.size() == 0) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    BufferedLogger.this.flush(true);
                }
            }, this.flushDelaySeconds * 1000L);
        }

    }

    /**
     * With maxBufferSize 10, the tenth add triggers a background flush, and later entries start a
     * new batch.
     */
    private void flushIfFull() {
        if (this.entries.size() == this.maxBufferSize) {
            this.flush(true);
        }

    }

    /**
     * A failure to add is only reported to logcat, so the caller never sees it.
     */
    private void addEntry(BufferedLogger.LogEntry entry) {
        try {
            this.entries.add(entry);
        } catch (Exception e) {
            String errorMessage = StringDecoder.decode("").intern() + e.getMessage();
            Log.e(StringDecoder.decode("").intern(), errorMessage);
        }

    }

    @Override
    public void setLogPath(String logPath) {
        this.logDir = logPath;
    }

    /**
     * Echoes to logcat only when debug is enabled, but always buffers the entry for the file;
     * info, warn and logError follow the same pattern.
     */
    @Override
    public void debug(String tag, String message) {
        if (this.debugEnabled) {
            Log.d(tag, message);
        }
        synchronized(this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    /**
     * The throwable's stack trace text is appended to the message so the file holds the full
     * trace.
     */
    @Override
    public void error(String tag, String message, Throwable throwable) {
        if (this.debugEnabled) {
            Log.e(tag, message, throwable);
        }

        synchronized(this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message + StringDecoder.decode("").intern() + Log.getStackTraceString(throwable)));
            this.flushIfFull();
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    @Override
    public void info(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }
        synchronized(this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushIfFull();
        }
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override
    public void warn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }

        synchronized(this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushIfFull();
        }

    }

    @Override
    public void logError(String tag, String message) {
        if (this.debugEnabled) {
            Log.e(tag, message);
        }

        synchronized(this.entries) {
            this.scheduleFlush();
            this.addEntry(new LogEntry(StringDecoder.decode("").intern(), tag, message));
            this.flushIfFull();
        }

    }

    /**
     * One buffered record; its header line captures time, process id and thread id when the entry
     * is created, not when it is written.
     */
    public class LogEntry {
        public final String line;
        public final String tag;
        public final String message;

        public LogEntry(String level, String tag, String message) {
            // Uses the shared formatter; every LogEntry in this class is built inside a
            // synchronized(entries) block, which serialises that use.
            String timestamp = BufferedLogger.this.dateFormat.format(new Date());
            String separator = StringDecoder.decode("").intern();
            this.line = timestamp + separator + BufferedLogger.this.processId + "" + Thread.currentThread().getId() + separator + level + "";
            this.tag = tag;
            this.message = message;
        }
    }
}
