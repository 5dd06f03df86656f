package com.getui.gtc.util.cipher;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;

import javax.crypto.SecretKey;

/**
 * The built-in data cipher: SecureCryptTools' AES/CBC with a key taken from the digest of the app's package
 * name. Returns null when the data can't be processed.
 */
public final class DataCipher {

    public static byte[] encrypt(byte[] data) {
        try {
            return SecureCryptTools.encrypt(key(), data);
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data) {
        try {
            return SecureCryptTools.decrypt(key(), data);
        } catch (Throwable e) {
            return null;
        }
    }

    private static SecretKey key() throws Exception {
        byte[] digest = CryptTools.digest(StringDecoder._se_v1("").intern(),
                GtcProvider.context().getPackageName().getBytes(StringDecoder._se_v1("").intern()));
        return CryptTools.wrapperKey(StringDecoder._se_v1("").intern(), digest);
    }
}
