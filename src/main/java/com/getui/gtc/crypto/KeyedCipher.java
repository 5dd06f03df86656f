/*
 * Encrypts a byte array with a string key by checking the key bytes' length and content, wrapping
 * them into a SecretKey through CryptTools, and encrypting with a fixed transformation and no IV.
 */
package com.getui.gtc.crypto;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

/**
 * 基于密钥的加解密器
 */
public final class KeyedCipher {
    /**
     * 加密
     *
     * @param in  输入的字节数组
     * @param key 密钥
     * @return 加密后的字节数组
     */
    public static byte[] encrypt(byte[] in, String key) {
        // The key is converted with the default charset, and a null key throws before any check
        // runs.
        return encryptWithKey(in, key.getBytes());
    }

    private static byte[] encryptWithKey(final byte[] in, byte[] key) {
        int psChars = 0; // 值为 14 的字节个数
        // Keys must be 1 to 256 bytes and hold at most three bytes of value 14; the loop stops at
        // the fourth. Example: bytes 14,14,14 pass, but 14,14,14,14 fail.
        boolean keyOK = (key.length > 0) && (key.length <= 256);
        for (int j = 0; (j < key.length) && keyOK; j++) {
            int intValue = key[j] & 0x000000FF;
            if (intValue == 14) {
                psChars += 1;
            }
            if (psChars > 3) { // 值为 14 的字节最多允许 3 个
                keyOK = false;
            }
        }

        if (!keyOK) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("")
                    .intern());
        }

        // Empty input is rejected instead of producing empty ciphertext.
        if (in.length <= 0) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("")
                    .intern());
        }

        String transformation = H7eed4a13._se_v1("").intern();
        SecretKey secretKey = CryptTools.wrapperKey(transformation, key);
        byte[] output = null;
        try {
            output = CryptTools.encrypt(transformation, secretKey, null, in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when CryptTools.encrypt throws, since the exception is only printed.
        return output;
    }
}
