package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the filter that a message carries: the extra is Base64 of the filter JSON, encrypted under
 * the digest of the token. Null when the token does not open it.
 */
public class TokenUtils {

    public static String generate(String token, String extra) {
        try {
            byte[] key = MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(token.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, StringDecoder._se_v1("").intern()));
            return new String(cipher.doFinal(Base64.decode(extra, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
