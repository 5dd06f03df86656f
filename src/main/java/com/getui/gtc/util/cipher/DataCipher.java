package com.getui.gtc.util.cipher;

import com.getui.gtc.base.GtcProvider;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The built-in data cipher: AES/CBC with a key taken from the digest of the app's package name; the random IV
 * leads the output. Returns null when the data can't be processed.
 */
public final class DataCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(byte[] data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data) {
        try {
            byte[] iv = new byte[16];
            System.arraycopy(data, 0, iv, 0, 16);
            return cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, 16, data.length - 16);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(GtcProvider.context().getPackageName().getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
