package com.getui.gtc.base.crypt;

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
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureCryptTools instance = new SecureCryptTools();
    private SecretKey key;

    public static SecureCryptTools getInstance() {
        return instance;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = CryptTools.encrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), data);
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 0, iv, 0, 16);
        System.arraycopy(data, 16, body, 0, body.length);
        return CryptTools.decrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), body);
    }

    private synchronized SecretKey key() throws Exception {
        if (key == null) {
            SharedPreferences prefs = GtcProvider.context().getSharedPreferences("gtc_secure", Context.MODE_PRIVATE);
            String stored = prefs.getString("key", null);
            if (stored == null) {
                stored = Base64.encodeToString(CryptTools.generateKey("AES", 128).getEncoded(), Base64.NO_WRAP);
                prefs.edit().putString("key", stored).commit();
            }
            key = CryptTools.wrapperKey("AES", Base64.decode(stored, Base64.NO_WRAP));
        }
        return key;
    }
}
