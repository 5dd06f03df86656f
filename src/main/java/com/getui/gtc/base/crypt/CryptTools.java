/*
 * Each helper looks up a JCE object by the algorithm or transformation string it is given, so an
 * unknown name or a bad key comes back to the caller as an exception rather than being handled
 * here. Both encrypt and decrypt follow the same create, init, doFinal steps. SecureCryptTools
 * builds its local encryption on encrypt, decrypt, generateKey and wrapperKey.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Thin wrappers over the JCE: keys, ciphers and digests by algorithm name. */
public final class CryptTools {

    public static PublicKey parsePublicKey(String algorithm, String base64Key) throws Exception {
        // The string is Base64 of an X.509 SubjectPublicKeyInfo encoding, which KeyFactory turns
        // into a PublicKey of the named algorithm.
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(String transformation, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // No parameters are passed here, so any IV that the mode needs is left to the provider.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(String transformation, Key key, AlgorithmParameterSpec params, byte[] data)
            throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, transformation, key, params, data);
    }

    public static byte[] decrypt(String transformation, Key key, AlgorithmParameterSpec params, byte[] data)
            throws Exception {
        return crypt(Cipher.DECRYPT_MODE, transformation, key, params, data);
    }

    private static byte[] crypt(int mode, String transformation, Key key, AlgorithmParameterSpec params,
            byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // A null params falls back to the key-only init, so these methods serve modes both with
        // and without an IV.
        if (params == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, params);
        }
        return cipher.doFinal(data);
    }

    public static SecretKey generateKey(String algorithm, int size) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // size is the key length in bits; for example, 128 gives a 16-byte key.
        generator.init(size);
        return generator.generateKey();
    }

    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        // Wraps the raw bytes as they are; any check of their length against the algorithm happens
        // later, at cipher init.
        return new SecretKeySpec(key, algorithm);
    }

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            // Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
            // digits, so 0x0a becomes 0a and a 16-byte digest gives exactly 32 lowercase hex
            // characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
