/*
 * Writes encoded log lines to a per-date file inside a directory and keeps at most seven matching
 * files. Callers must call openLogFile, then write any number of times, then close. write does
 * nothing while no file is open, and close resets the writer so the next batch reopens. Each text
 * is turned into bytes with the platform default charset and passed through LogEncoder before it
 * is written.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("").intern());
    private final LogEncoder encoder = new LogEncoder(StringDecoder.decode("").intern());

    public LogFileWriter() {
    }

    public void openLogFile(String dirPath) throws IOException {
        File dir = new File(dirPath);
        // Throws only when the directory is absent and cannot be created; an existing directory
        // goes straight on to the file step.
        if(!dir.exists() && !dir.mkdirs()) {
            throw new IOException(StringDecoder.decode("").intern() + dirPath + StringDecoder.decode("").intern());
        } else {
            Date now = new Date();
            String fileDate = this.dateFormat.format(now);
            File logFile = new File(dirPath, fileDate + StringDecoder.decode("").intern());
            // Pruning runs only when a new dated file is created, not on every open.
            if(!logFile.exists()) {
                if(!logFile.createNewFile()) {
                    String errorMessage = StringDecoder.decode("").intern() + fileDate + StringDecoder.decode("").intern();
                    Log.e(StringDecoder.decode("").intern(), errorMessage);
                } else {
                    this.pruneOldLogs(dir);
                }
            }

            // Append mode keeps earlier batches written to the same day's file.
            this.writer = new BufferedWriter(new FileWriter(logFile, true));
        }
    }

    public void write(String line, String tag, String message) throws IOException {
        if(this.writer != null) {
            String text = line + tag + StringDecoder.decode("").intern() + message;
            this.writer.write(this.encoder.encode(text.getBytes()));
            this.writer.write(StringDecoder.decode("").intern());
        }

    }

    public void close() throws IOException {
        if(this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }

    }

    /**
     * Keeps the seven most recently modified matching files; with ten files, indices 7 to 9 after
     * the newest-first sort are deleted.
     */
    public void pruneOldLogs(File dir) {
        File[] logFiles = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.getName().endsWith(StringDecoder.decode("").intern());
            }
        });
        // keep only the seven newest log files
        if(logFiles != null && logFiles.length > 7) {
            Arrays.sort(logFiles, new LogFileWriter.NewestFirstComparator());

            for(int i = 7; i < logFiles.length; ++i) {
                logFiles[i].delete();
            }
        }

    }

    /**
     * Orders by lastModified, newest first, and returns only the sign of the long difference, so
     * it never casts that difference to int.
     */
    public class NewestFirstComparator implements Comparator<File> {
        public int compare(File first, File second) {
            long difference = first.lastModified() - second.lastModified();
            return difference > 0L?-1:(difference == 0L?0:1);
        }
    }
}
