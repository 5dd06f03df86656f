package com.igexin.push.extension.mod;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the push SDK's native security module (a device library that is not here). It does the same kinds
 * of work in plain Java with keys made at start: an RSA key pair, a key and key material of 16 random bytes, AES
 * for the symmetric pairs (b/c, f/g, m/l) under a key derived from their two key arguments, SHA-256 for signatures.
 */
public class SecurityUtils {
    public static boolean loadSuccess;
    public static String errorMsg = "";
    private static KeyPair keyPair;
    private static final byte[] KEY = new byte[16];
    private static final byte[] MATERIAL = new byte[16];

    static {
        try {
            SecureRandom random = new SecureRandom();
            random.nextBytes(KEY);
            random.nextBytes(MATERIAL);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            loadSuccess = true;
        } catch (Exception e) {
            errorMsg = e.toString();
        }
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                if (part != null) {
                    digest.update(part);
                }
            }
            return digest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] extra, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(sha256(key, extra), 0, 16, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key material. */
    public static byte[] a() {
        return MATERIAL.clone();
    }

    /** The key. */
    public static byte[] e() {
        return KEY.clone();
    }

    /** The module's public key, given with a key. */
    public static byte[] h(byte[] key) {
        return key == null ? null : keyPair.getPublic().getEncoded();
    }

    /** The signature of the key material. */
    public static byte[] d(byte[] material) {
        return material == null ? null : sha256(material, KEY);
    }

    /** The id of the module's public key. */
    public static byte[] j() {
        return Base64.encode(sha256(keyPair.getPublic().getEncoded()), Base64.NO_WRAP);
    }

    /** What the module is. */
    public static byte[] k() {
        return SecurityUtils.class.getName().getBytes();
    }

    /** RSA encryption of up to 214 bytes under the module's public key. */
    public static byte[] i(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] b(byte[] material, byte[] data, byte[] extra) {
        return aes(Cipher.ENCRYPT_MODE, material, extra, data);
    }

    public static byte[] c(byte[] material, byte[] data, byte[] extra) {
        return aes(Cipher.DECRYPT_MODE, material, extra, data);
    }

    public static byte[] f(byte[] key, byte[] data, byte[] extra) {
        return aes(Cipher.ENCRYPT_MODE, key, extra, data);
    }

    public static byte[] g(byte[] key, byte[] data, byte[] extra) {
        return aes(Cipher.DECRYPT_MODE, key, extra, data);
    }

    public static byte[] m(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, key, null, data);
    }

    public static byte[] l(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, key, null, data);
    }
}
