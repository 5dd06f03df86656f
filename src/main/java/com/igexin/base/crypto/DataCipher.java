package com.igexin.base.crypto;

import com.igexin.crypto.Rc4Cipher;
import com.igexin.push.core.PushConfig;

/** Encrypts the data the SDK keeps, with RC4 under the store key. */
public class DataCipher {

    public static byte[] encrypt(byte[] data) {
        return Rc4Cipher.crypt(data, String.valueOf(PushConfig.storeKey));
    }

    public static byte[] decrypt(byte[] data) {
        return Rc4Cipher.crypt(data, String.valueOf(PushConfig.storeKey));
    }
}
