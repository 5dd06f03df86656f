/*
 * Encrypts file contents chunk by chunk with a caller-supplied key through KeyedCipher, wraps and
 * unwraps byte arrays around DataCipher with 8 padding bytes on each side, and turns strings into
 * 32-character lowercase hex digests. encryptBytes builds its padding from digestHex of the
 * current time. decryptBytes strips exactly those 16 bytes before passing the rest to DataCipher,
 * so the two work only as a pair.
 */
package com.getui.gtc.crypto;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.util.cipher.DataCipher;
import com.getui.gtc.files.FileUtils;
import com.getui.gtc.i.logging.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class CryptoUtils {
    /**
     * 将字符串转成32位的十六进制摘要
     *
     * @param value 字符串
     * @return 32位的十六进制摘要
     */
    public static String digestHex(String value) {
        String result = null;
        // Uses the platform default charset, so the same text can give different digests on
        // platforms with different defaults.
        byte[] data = value.getBytes();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(H7eed4a13._se_v1("").intern());
            messageDigest.update(data);
            byte[] digests = messageDigest.digest();
            // Two hex characters for each of the first 16 digest bytes give exactly 32 characters;
            // a digest shorter than 16 bytes would throw inside the try and leave null.
            char[] hexChars = new char[16 * 2];
            int index = 0;
            // 只取摘要的前 16 个字节
            for (int i = 0; i < 16; i++) {
                byte digest = digests[i];
                // Example: byte 0xA7 (-89) widens to 0xFFFFFFA7, and >>> 4 then & 0xf gives 0xA,
                // so 'a'; the low nibble 7 gives '7'; the mask drops the sign-extended bits.
                hexChars[index++] = hexDigits[digest >>> 4 & 0xf];
                hexChars[index++] = hexDigits[digest & 0xf];
            }
            result = new String(hexChars);
        } catch (Throwable ignored) {
        }
        // null when the digest lookup or any later step fails, because every Throwable is
        // swallowed.
        return result;
    }

    /**
     * 加密文件
     *
     * @param souceFile  源文件
     * @param targetFile 目标文件
     * @param key        密钥
     */
    public static void encryptFile(File souceFile, File targetFile, String key) {
        FileInputStream in = null;
        FileOutputStream inner = null;
        BufferedOutputStream out = null;
        try {
            in = new FileInputStream(souceFile);
            inner = new FileOutputStream(targetFile);
            out = new BufferedOutputStream(inner);

            byte[] buffer = new byte[1024];
            int readLen;

            // Each read of up to 1024 bytes is encrypted on its own, so the target is a series of
            // separately encrypted chunks whose boundaries follow what read returns.
            while ((readLen = in.read(buffer)) != -1) {
                // The copy trims the buffer to readLen so stale bytes from an earlier, longer read
                // are not encrypted.
                byte[] data = new byte[readLen];
                System.arraycopy(buffer, 0, data, 0, readLen);
                out.write(KeyedCipher.encrypt(data, key));
            }
            out.flush();
        } catch (Exception e) {
            LogUtil.error(e);
            // Delete the output file.
            FileUtils.deleteRecursively(targetFile);
        } finally {
            IOUtils.safeClose(in);
            IOUtils.safeClose(out);
            IOUtils.safeClose(inner);
        }
    }

    /**
     * Returns null for null input or when DataCipher returns null; otherwise the result is always
     * 16 bytes longer than the ciphertext.
     */
    public static byte[] encryptBytes(byte[] data) {
        if (data == null) {
            return null;
        }

        byte[] result = null;
        byte[] enc = DataCipher.encrypt(data);
        if (enc != null) {
            int len = enc.length;
            // The padding comes from the current time, so two calls on the same data usually
            // differ in their outer bytes; decryptBytes discards these bytes.
            String fir = digestHex(String.valueOf(System.currentTimeMillis()));
            result = new byte[16 + len];
            assert fir != null;
            // 密文前后各填充 8 个字节
            byte[] front = fir.substring(0, 8).getBytes();
            // Example: hex characters are ASCII, so each 8-character slice yields 8 bytes; a
            // 20-byte ciphertext gives 36 bytes, with padding at 0–7, ciphertext at 8–27 and
            // padding at 28–35.
            byte[] end = fir.substring(24, 32).getBytes();
            System.arraycopy(front, 0, result, 0, 8);
            System.arraycopy(enc, 0, result, 8, len);
            System.arraycopy(end, 0, result, 8 + len, 8);
        }
        return result;
    }

    public static byte[] decryptBytes(byte[] data) {
        // Input shorter than the 16 padding bytes yields null; exactly 16 bytes passes an empty
        // array to DataCipher.
        if (data == null || data.length < 16) {
            return null;
        }
        // 去掉前后各 8 个字节的填充
        byte[] dest = new byte[data.length - 16];
        System.arraycopy(data, 8, dest, 0, data.length - 16);
        return DataCipher.decrypt(dest);
    }
}
