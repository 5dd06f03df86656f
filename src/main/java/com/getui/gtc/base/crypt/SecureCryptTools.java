/*
 * Data passed through encrypt comes back as a 16-byte random IV followed by the cipher body, and
 * decrypt splits that same layout apart. The instance methods use a key that key() loads lazily
 * from private SharedPreferences. On first use it creates a 128-bit key and saves it, so
 * GtcProvider must already hold a context. The static overloads take any key and use the same
 * layout.
 */
package com.getui.gtc.base.crypt;

import apkmanager.stringen.v1.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts data that stays on this device: AES/CBC with a key made once per install and kept in the app's
 * private preferences; the random IV leads the output.
 */
public final class SecureCryptTools {
    private static final String TRANSFORMATION = StringDecoder._se_v1("").intern();
    private static final SecureCryptTools instance = new SecureCryptTools();
    /**
     * Cached after the first key() call and only written inside the synchronized key().
     */
    private SecretKey key;

    public static SecureCryptTools getInstance() {
        return instance;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return encrypt(key(), data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return decrypt(key(), data);
    }

    /** AES/CBC under the given key, the random IV first. */
    public static byte[] encrypt(SecretKey key, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on every call means that encrypting the same data twice gives different
        // outputs.
        new SecureRandom().nextBytes(iv);
        byte[] body = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        // Output length is 16 plus the body length; for example, a 32-byte body gives 48 bytes.
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] decrypt(SecretKey key, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        // Input shorter than 16 bytes makes this length negative, and the allocation throws.
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 0, iv, 0, 16);
        System.arraycopy(data, 16, body, 0, body.length);
        return CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(iv), body);
    }

    private synchronized SecretKey key() throws Exception {
        // Synchronized so that two first callers cannot each create and store a different key.
        if (key == null) {
            SharedPreferences prefs = GtcProvider.context().getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
            String stored = prefs.getString(StringDecoder._se_v1("").intern(), null);
            if (stored == null) {
                // The key bytes are stored as Base64 without line breaks, which matches the
                // NO_WRAP decode below.
                stored = Base64.encodeToString(CryptTools.generateKey(StringDecoder._se_v1("").intern(), 128).getEncoded(), Base64.NO_WRAP);
                // commit() writes synchronously, so the key is saved before any data encrypted
                // under it is returned.
                prefs.edit().putString(StringDecoder._se_v1("").intern(), stored).commit();
            }
            key = CryptTools.wrapperKey(StringDecoder._se_v1("").intern(), Base64.decode(stored, Base64.NO_WRAP));
        }
        return key;
    }
}
