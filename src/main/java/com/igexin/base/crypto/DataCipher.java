package com.igexin.base.crypto;

/** The SDK's data cipher: the one of the GTC core ({@link com.getui.gtc.util.cipher.DataCipher}). */
public class DataCipher {

    public static byte[] encrypt(byte[] data) {
        return com.getui.gtc.util.cipher.DataCipher.encrypt(data);
    }

    public static byte[] decrypt(byte[] data) {
        return com.getui.gtc.util.cipher.DataCipher.decrypt(data);
    }
}
