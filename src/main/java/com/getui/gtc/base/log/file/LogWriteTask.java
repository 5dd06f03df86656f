/*
 * Appends one encrypted message record to a log file, run on that file's handler thread. It takes
 * the secret key and IV from its FileLogDestination at run time, hashes the key, encrypts the
 * message and writes the record under an exclusive file lock. It then closes the stream, releases
 * the lock and closes the file, in that order.
 */
package com.getui.gtc.base.log.file;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.crypt.CryptTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

final class LogWriteTask implements Runnable {

    private final File logFile;
    private final String message;
    private final FileLogDestination destination;


    LogWriteTask(FileLogDestination destination, File logFile, String message) {
        this.destination = destination;
        this.logFile = logFile;
        this.message = message;
    }

    @Override
    public void run() {
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        DataOutputStream dos = null;
        try {
            randomAccessFile = new RandomAccessFile(
                    logFile, H7eed4a13._se_v1("").intern());
            // Blocks until the lock is held, so this append cannot interleave with other processes
            // locking the same file.
            fileLock = randomAccessFile.getChannel().lock();
            if (fileLock != null && fileLock.isValid()) {
                dos = new DataOutputStream(new FileOutputStream(logFile, true));
                // Each record carries a digest of the raw key bytes rather than the key, so
                // records written with the same key share the same digest.
                byte[] md = CryptTools.digest(
                        H7eed4a13._se_v1("").intern(),
                        FileLogDestination.getSecretKey(destination).getEncoded());
                // getBytes uses the platform default charset; the cipher takes the key and IV
                // current on the destination when this task runs.
                byte[] bytes = CryptTools.encrypt(
                        H7eed4a13._se_v1("").intern(),
                        FileLogDestination.getSecretKey(destination),
                        FileLogDestination.getIvSpec(destination),
                        message.getBytes());
                int length = bytes.length;

                // Record layout: byte 112 where the header uses 0, then the digest, a 4-byte
                // big-endian length and the ciphertext; a 48-byte ciphertext adds 4+48 bytes after
                // the marker and digest.
                dos.write(112);
                dos.write(md);
                dos.writeInt(length);
                dos.write(bytes);
            }

        } catch (Throwable t) {
            // On failure the plaintext message is printed to standard output after a prefix, with
            // the stack trace, and the record is not retried.
            System.out.println(new StringBuilder().append(H7eed4a13._se_v1("").intern()).append(message).toString());
            t.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException ignore) {
                }
            }
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException ignore) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
