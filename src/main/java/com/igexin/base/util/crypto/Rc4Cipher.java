/*
 * Implements the RC4 stream cipher. A 256-entry state is permuted by the key, then a keystream
 * drawn from that state is XORed with the data, so the same call both encrypts and decrypts. Keys
 * are checked first by isValidKey.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
    private static void swap(int[] s, int i, int j) {
        int tmp = s[i];
        s[i] = s[j];
        s[j] = tmp;
    }

    /**
     * Accepts keys of 1 to 256 bytes that contain the byte value 14 at most three times. A null
     * key throws NullPointerException.
     */
    public static boolean isValidKey(byte[] key) {
        int keyLength = key.length;
        if (keyLength <= 0 || keyLength > 256) {
            return false;
        }
        int countOfE = 0;
        for (byte b : key) {
            if ((b & 0xFF) == 14) {
                if ((++countOfE) > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    public static byte[] crypt(byte[] data, byte[] key) {
        int i, hash;
        int keyLength;

        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        int dataLength = data.length;
        // Empty data throws instead of yielding an empty array, and null data throws
        // NullPointerException.
        if (dataLength <= 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        int[] s = new int[256];
        for (i = 0; i < 256; ++i) {
            s[i] = i;
        }

        keyLength = key.length;
        hash = 0;

        // The key repeats cyclically over the 256 steps, so a 5-byte key supplies key[0..4], then
        // key[0..4] again, and so on.
        for (i = 0; i < 256; i++) {
            hash += s[i];
            hash += (key[i % keyLength] & 0xFF);
            hash %= 256;
            swap(s, i, hash);
        }

        byte[] output = new byte[dataLength];

        int a = 0, b = 0;
        // The state is swapped again for every output byte, so the keystream depends on position
        // as well as on the key.
        for (i = 0; i < dataLength; ++i) {
            a++;
            a = a % 256;
            b += s[a];
            b = b % 256;
            swap(s, a, b);

            hash = s[(s[a] + s[b]) % 256];
            output[i] = (byte) (hash ^ data[i]);
        }
        return output;
    }
}
