/*
 * Holds an exclusive lock on a named file in the app's files folder, taken by init and given up by
 * release; lock() blocks until no other process holds it.
 */
package com.vivo.push.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/** A lock between the app's processes: a lock on a file of the app's files folder. */
public final class ProcessLock {
    private RandomAccessFile file;
    private FileLock lock;

    public void init(Context context, String name) {
        try {
            this.file = new RandomAccessFile(new File(context.getFilesDir(), name), StringDecoder.decode("").intern());
            this.lock = this.file.getChannel().lock();
        } catch (Exception e) {
            PushLogger.warn("ProcessLock", name + ": " + e);
            // A failure part way, e.g. the file opened but the lock refused, closes the file and
            // leaves both fields null.
            release();
        }
    }

    public void release() {
        try {
            if (this.lock != null) {
                this.lock.release();
            }
            if (this.file != null) {
                this.file.close();
            }
        } catch (Exception e) {
            PushLogger.warn("ProcessLock", String.valueOf(e));
        }
        this.lock = null;
        this.file = null;
    }
}
