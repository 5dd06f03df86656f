/*
 * Runs one background job that, every 5 seconds after a first 5-second delay, walks the registered
 * WriteTask list and appends each due task's buffered lines to an encrypted file. A task is due
 * when its buffer reaches maxBuffered entries or flushIntervalMs has passed since its last flush.
 * Each file gets its own random 128-bit key. On first write that key is RSA-encrypted and written
 * as a header, followed by a random IV. Later appends use the file's last 16 bytes as IV. The key
 * is also kept RC4-wrapped in shared preferences, indexed by the MD5 of the file's absolute path.
 */
package com.igexin.base.securefile;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4Cipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密文件写入器，定时刷写各任务缓存的日志
 */
final class SecureFileWriter implements Runnable {

    /**
     * Created lazily by getInstance; the constructor starts the flush scheduler, so one scheduler
     * exists once the instance exists.
     */
    private static SecureFileWriter instance;

    // 数据写入列表
    public final List<WriteTask> tasks = new ArrayList<WriteTask>();

    private SecureFileWriter() {
        // A single-thread pool, so flushes from this writer never overlap each other.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so two first callers cannot both create a writer and start two schedulers.
     */
    public synchronized static SecureFileWriter getInstance() {
        if (instance == null) {
            instance = new SecureFileWriter();
        }
        return instance;
    }

    /**
     * Returns true when nothing was pending or the write path was reached, and false when the file
     * cannot be created, is not a regular file, or cipher setup throws. Pending lines are removed
     * from the task before any write is attempted.
     */
    private static boolean flush(WriteTask task) {
        String charset = StringDecoder.decode("").intern();
        String keysParam = StringDecoder.decode("").intern();
        String prefsName = StringDecoder.decode("").intern();
        String defaultCipherKey = StringDecoder.decode("").intern();
        String keyAlgorithm = StringDecoder.decode("").intern();
        try {
            // The path is resolved on every flush, so a date pattern in the template moves output
            // to a new file when the formatted date changes.
            final String path = task.resolvePath(task.pathTemplate);
            final File file = new File(path);
            // 若文件不存在，则创建
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    boolean mq = dir.mkdirs();
                    if (!mq) {
                        return false;
                    }
                }

                boolean cn = file.createNewFile();
                if (!cn) {
                    return false;
                }
            }
            if (!file.isFile()) {
                return false;
            }
            StringBuilder sbd = new StringBuilder();
            List<String> lines = task.pending;
            String line;
            // Drains the list from the front; a line added concurrently by log is taken by this
            // loop or left for the next flush.
            while (lines.size() > 0) {
                line = lines.remove(0);
                sbd.append(line).append(StringDecoder.decode("").intern());
            }
            // Nothing to write: the file may have just been created, but it stays empty.
            if (sbd.length() <= 0) {
                return true;
            }
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode("").intern());
            FileLock lock = null;
            try {
                // 加锁，阻塞等待
                lock = raf.getChannel().lock();
                if (lock != null && lock.isValid()) {
                    String data = sbd.toString();
                    String cipherKey = task.cipherKey;
                    String path$MD5 = StringUtil.getMD5(file.getAbsolutePath());
                    boolean generatedKey = false; // 密钥是否是当前生成的
                    String secKey = null;
                    JSONObject secKeys = null;
                    try {
                        // A missing entry, unparsable JSON or no key for this path all leave
                        // secKey null and lead to key generation; secKeys stays null only when the
                        // stored text cannot be parsed as JSON.
                        secKeys = new JSONObject(SharedPreferencesManager.get(prefsName).getParam(keysParam, "").toString());
                        secKey = secKeys.getString(path$MD5);
                    } catch (JSONException e) {
                    }
                    byte[] encodedKey;
                    // A fresh key cannot decrypt existing content, so a non-empty file is deleted
                    // and started again with a new header.
                    if (TextUtils.isEmpty(secKey)) {
                        KeyGenerator kg = KeyGenerator.getInstance(keyAlgorithm);
                        kg.init(128);
                        encodedKey = kg.generateKey().getEncoded();
                        generatedKey = true;

                        // 文件不为空时删除
                        if (file.length() > 0) {
                            file.delete();
                        }
                    } else {
                        // Stored keys are hex of the RC4-wrapped key; RC4 is symmetric, so the
                        // same call unwraps what the generatedKey block wraps, using the task's
                        // cipherKey or the default when it is empty.
                        String key = TextUtils.isEmpty(cipherKey) ? defaultCipherKey : cipherKey;
                        encodedKey = Rc4Cipher.crypt(StringUtil.hexStringToBytes(secKey), key.getBytes());
                    }
                    OutputStream fos = null;
                    try {
                        try {
                            SecretKeySpec keySpec = new SecretKeySpec(encodedKey, keyAlgorithm);
                            byte[] iv = new byte[16];
                            // 第一次写文件，用公钥加密密钥后写入，再写入随机iv
                            if (raf.length() == 0) {
                                String hexKey = StringUtil.bytesToHexString(keySpec.getEncoded());
                                byte[] encryptedKey = null;
                                String publicKeyBase64 = StringDecoder.decode("").intern();
                                String keyTransformation = StringDecoder.decode("").intern();
                                byte[] decode = Base64.decode(publicKeyBase64, Base64.DEFAULT);
                                X509EncodedKeySpec spec = new X509EncodedKeySpec(decode);
                                KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode("").intern());
                                RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(spec);

                                Cipher cipher = Cipher.getInstance(keyTransformation);
                                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                                encryptedKey = cipher.doFinal(hexKey.getBytes(charset));
                                raf.write(encryptedKey);
                                new SecureRandom().nextBytes(iv);
                                raf.write(iv);
                            } else {
                                // 文件长度不足则报错
                                if (raf.length() < 144) {
                                    throw new IllegalArgumentException(StringDecoder.decode("").intern());
                                }

                                // 定位到最后一个块
                                if (raf.length() % 16 != 0) {
                                    long lo = raf.length();
                                    int count = (int) (lo % 16);
                                    if (count < 16 && count > 0) {
                                        // 截掉不完整的块
                                        raf.setLength(lo - count);
                                    }
                                    raf.seek(raf.length() - 16);
                                } else {
                                    raf.seek(raf.length() - 16);
                                }

                                // 读取最后一块作为iv
                                raf.read(iv);
                            }
                            String cipher_mode = StringDecoder.decode("").intern();
                            Cipher cipher = Cipher.getInstance(cipher_mode);
                            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
                            // Writes through the RandomAccessFile's descriptor at its current
                            // position; closing fos in the finally emits the cipher's final
                            // output.
                            CipherOutputStream cos = new CipherOutputStream(
                                    new FileOutputStream(raf.getFD()), cipher);
                            fos = cos;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            return false;
                        }
                        fos.write(data.getBytes(charset));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        IOUtils.close(fos);
                    }
                    // 把当前密钥加密后存入缓存
                    if (generatedKey) {
                        if (secKeys == null) {
                            secKeys = new JSONObject();
                        }
                        String aes_key = TextUtils.isEmpty(cipherKey) ? defaultCipherKey : cipherKey;
                        byte[] enc_key = Rc4Cipher.crypt(encodedKey, aes_key.getBytes());
                        String enc_key_s = StringUtil.bytesToHexString(enc_key);
                        secKeys.put(path$MD5, enc_key_s);
                        SharedPreferencesManager.get(prefsName).saveParam(keysParam, secKeys.toString());
                    }
                }
                return true;
            } finally {
                if (lock != null && lock.isValid()) {
                    lock.release(); // 释放文件锁
                }
                IOUtils.close(raf);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public final void run() {
        // 输出日志
        for (WriteTask task : tasks) {
            if (task.isEnabled()) {
                // With the defaults, a task is due at 10 buffered lines or after 30 s. Because
                // checks happen on 5-second ticks, a quiet task flushes roughly every 30–35 s.
                boolean flush = task.pending.size() >= task.maxBuffered || SystemClock.elapsedRealtime() - task.lastFlushTime >= task.flushIntervalMs;
                if (flush) {
                    flush(task);
                    // The timestamp is updated whatever flush returned.
                    task.lastFlushTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }
}
