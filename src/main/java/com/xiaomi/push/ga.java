/*
 * Symmetric block cipher over byte arrays. The a method decrypts and b encrypts, and both go
 * through one crypt method. That method builds a Cipher from a transformation name and a
 * key-algorithm name, both given by StringDecoder.
 */
package com.xiaomi.push;

import apkmanager.stringen.v1.StringDecoder;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The cipher of the event files over byte arrays, with a zero IV. */
public final class ga {
    private static byte[] crypt(int mode, byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        // The IV is 16 zero bytes, fixed for every call. A key whose length doesn't fit the
        // algorithm makes init throw InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key, StringDecoder._se_v1("").intern()), new IvParameterSpec(new byte[16]));
        // doFinal handles the whole array in one call, including padding if the transformation
        // uses it.
        return cipher.doFinal(data);
    }

    /** Decrypts. */
    public static byte[] a(byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        return crypt(Cipher.DECRYPT_MODE, key, data);
    }

    /** Encrypts. */
    public static byte[] b(byte[] key, byte[] data) throws Exception {
        // Declares Exception where a names each checked type, so callers of b must catch
        // Exception.
        return crypt(Cipher.ENCRYPT_MODE, key, data);
    }
}
