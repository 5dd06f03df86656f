package com.vivo.push.security;

import android.util.Base64;

import java.security.PublicKey;

/** Signs the client's texts with its key and checks signatures. a(String) and a() are sign and the public key text. */
public interface SignatureManager {
    String sign(String text);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey key, byte[] signature);

    default String a(String text) {
        return sign(text);
    }

    default String a() {
        PublicKey key = getPublicKey();
        return key == null ? null : Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
