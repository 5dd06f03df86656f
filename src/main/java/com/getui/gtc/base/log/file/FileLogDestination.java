/*
 * Appends log messages as encrypted binary records to a file whose name joins the package name
 * with the date formatted at construction, falling back to the app's own directories when the
 * sdcard path cannot be written. For each file, one handler thread, one 128-bit secret key and one
 * 16-byte IV are created on first use and shared through static maps by every instance writing
 * that file. A header holding the IV and the public-key-encrypted key is queued when these are
 * first created, and again when the file is recreated. Each message is then queued as a
 * LogWriteTask on the same thread, so records reach the file in posting order.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 文件日志
 */
public class FileLogDestination implements ILogDestination {
    public Context context;
    public File logFile;
    public String fileName;

    /**
     * 每个日志文件共用的写入线程、密钥与向量
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<>();
    /**
     * Instance copies of the shared entries, refreshed from the maps on each log call.
     */
    private Handler handler;

    /**
     * Keyed by File, so instances with equal paths share one key and header, while a fallback path
     * gets its own entries.
     */
    private static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<>();
    private SecretKey secretKey;

    private static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<>();
    private IvParameterSpec ivSpec;

    /**
     * @param context 全局应用上下文
     */
    public FileLogDestination(Context context) {
        this.context = context.getApplicationContext();

        fileName = new StringBuilder()
                .append(context.getPackageName())
                .append(H7eed4a13._se_v1("").intern())
                .append(new SimpleDateFormat(H7eed4a13._se_v1("").intern(), Locale.getDefault()).format(new Date()))
                .append(H7eed4a13._se_v1("").intern())
                .toString();

        // Only a first choice: log moves logFile elsewhere when it cannot be written here.
        logFile = new File(new StringBuilder(GtcProvider.getSdcardPath()).append(H7eed4a13._se_v1("").intern()).toString(), fileName);
    }

    /**
     * 供写入任务读取当前密钥
     */
    public static SecretKey getSecretKey(FileLogDestination destination) {
        // LogWriteTask calls this when it runs, not when it is posted, so it sees whatever key
        // this instance holds at that moment.
        return destination.secretKey;
    }

    /**
     * 供写入任务读取当前向量
     */
    public static IvParameterSpec getIvSpec(FileLogDestination destination) {
        return destination.ivSpec;
    }

    /**
     * 在日志文件中追加头部：向量与经公钥加密的密钥
     */
    private void writeKeyHeader(final File logFile) {
        // Posted to the file's handler thread, so it is ordered with the message writes posted
        // after it; secretKey and ivSpec are read when the task runs.
        handler.post(new Runnable() {
            public void run() {
                RandomAccessFile randomAccessFile = null;
                FileLock fileLock = null;
                DataOutputStream dos = null;

                try {
                    randomAccessFile = new RandomAccessFile(
                            logFile, H7eed4a13._se_v1("").intern());

                    // lock() blocks until an exclusive lock is held, keeping out other processes
                    // that lock the file; the bytes go through a separate append-mode stream while
                    // the lock is held.
                    fileLock = randomAccessFile.getChannel().lock();
                    if (fileLock != null && fileLock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(logFile, true));
                        PublicKey publicKey = CryptTools.parsePublicKey(
                                H7eed4a13._se_v1("").intern(),
                                H7eed4a13._se_v1("")
                                .intern());

                        byte[] sk = secretKey.getEncoded();
                        byte[] bytes = CryptTools.encrypt(
                                H7eed4a13._se_v1("").intern(),
                                publicKey,
                                sk);
                        int length = bytes.length;

                        // Header layout: one zero byte, the IV (16 bytes from log), a 4-byte
                        // big-endian length, then the encrypted key; a 256-byte ciphertext gives
                        // 1+16+4+256 = 277 bytes.
                        dos.write(0);
                        dos.write(ivSpec.getIV());
                        dos.writeInt(length);
                        dos.write(bytes);
                    }

                } catch (Throwable t) {
                    // Any failure, including a null key, only prints a message and the trace;
                    // nothing is retried.
                    System.out.println(H7eed4a13._se_v1("").intern());
                    t.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException ignore) {
                        }
                    }
                    // Released after the stream is flushed and closed, so the appended bytes land
                    // while the lock is still held.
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
        });
    }

    @Override
    public void log(int priority, String tag, String msg) {

        // 日志文件不可写时依次尝试应用外部文件目录、应用内部文件目录，均失败则放弃
        if (!logFile.exists() || !logFile.canWrite()) {
            // Failures here are ignored; the checks below decide by testing the file again.
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable t) {
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                // If getExternalFilesDir returns null, File treats the name alone as a relative
                // path.
                logFile = new File(context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable t) {
                }
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable t) {
                    // Only an exception from this last fallback drops the message.
                    t.printStackTrace();
                    return;
                }
            }
            // The file was just created, so if a thread already serves this path the header is
            // queued again for the fresh file; with no thread yet, the block below writes it.
            if ((handler = handlers.get(logFile)) != null) {
                writeKeyHeader(logFile);
            }
        }

        // The assignments in the condition refresh the instance fields from the maps;
        // short-circuiting skips the later ones when an earlier entry is missing, and the locked
        // block then sets them.
        if ((handler = handlers.get(logFile)) == null
                || (secretKey = secretKeys.get(logFile)) == null
                || (ivSpec = ivSpecs.get(logFile)) == null) {
            // Rechecking under the class lock lets concurrent instances create at most one thread,
            // key and IV per file.
            synchronized (FileLogDestination.class) {
                if ((handler = handlers.get(logFile)) == null) {
                    HandlerThread handlerThread = new HandlerThread(H7eed4a13._se_v1("").intern());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    handlers.put(logFile, handler);
                }

                if ((secretKey = secretKeys.get(logFile)) == null) {
                    try {
                        // On NoSuchAlgorithmException, secretKey stays null and nothing is stored,
                        // so the next call enters this block again.
                        secretKey = CryptTools.generateKey(
                                H7eed4a13._se_v1("").intern(),
                                128);
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                if ((ivSpec = ivSpecs.get(logFile)) == null) {
                    byte[] iv = new SecureRandom().generateSeed(16);
                    ivSpec = new IvParameterSpec(iv);
                    ivSpecs.put(logFile, ivSpec);
                }
            }

            // Posted before the message below, so the header precedes the first record written
            // with this key.
            writeKeyHeader(logFile);
        }

        // log returns without waiting for the write.
        handler.post(new LogWriteTask(this, logFile, msg));
    }
}
