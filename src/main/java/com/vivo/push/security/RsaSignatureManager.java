/*
 * Creates or reuses a key pair in a key store under a fixed alias, signs text with its private
 * key, exposes its public key and checks signatures. The store, the subject principal and both
 * cached keys are static, so all instances share them, and each constructor call re-runs
 * initKeyStore and replaces the shared store. initKeyStore must set the subject before
 * createKeyPair builds its certificate spec, and the constructor keeps that order. Key lookups are
 * lazy: if the alias is missing they create the pair, then read the entry and cache the key on the
 * first success. Failures are logged and returned as null or false.
 */
package com.vivo.push.security;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PushLogger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSignatureManager implements SignatureManager {
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    private static KeyStore keyStore;
    private static X500Principal subject;
    /**
     * Used for key creation and private-key lookup; with a null context, both of them log and stop
     * without generating anything.
     */
    private Context context;

    public RsaSignatureManager(Context context) {
        this.context = context;
        try {
            initKeyStore();
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static void createKeyPair(Context context) {
        String alias = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            // The spec builder needs a context, so without one only a debug line is written and no
            // pair is created.
            if (context == null) {
                PushLogger.debug(tag, "");
            } else if (!hasAlias(alias)) {
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // certificate valid for 999 years from now
                endDate.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext()).setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                keyPairGenerator.initialize(spec);
                // The returned pair is not kept; both keys are read back later from the store
                // entry under the same alias.
                keyPairGenerator.generateKeyPair();
            } else {
                PushLogger.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static PrivateKey getPrivateKey(Context context) {
        String alias = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            // The cached static key skips the context and alias checks, so after one success even
            // a null context still gets the key.
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                PushLogger.debug(tag, StringDecoder.decode("").intern());
                return null;
            }
            if (!hasAlias(alias)) {
                createKeyPair(context);
            }
            // An entry of any type other than a private-key entry yields null without caching, so
            // a later call looks it up again.
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            keyStore.load(null);
            subject = new X500Principal(StringDecoder.decode("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static boolean hasAlias(String alias) {
        // An empty alias is treated as absent without touching the store.
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }

    @Override // com.vivo.push.security.SignatureManager
    public final String sign(String text) {
        String tag = StringDecoder.decode("").intern();
        try {
            // This call also fills the static cache when it succeeds, so the lookup two lines
            // below returns the same key with no further store access.
            if (TextUtils.isEmpty(text) || getPrivateKey(this.context) == null) {
                return null;
            }
            // The charset name comes from the decoder; an unsupported name throws and ends in the
            // null return.
            byte[] bytes = text.getBytes(StringDecoder.decode("").intern());
            PrivateKey key = getPrivateKey(this.context);
            Signature signature = Signature.getInstance(StringDecoder.decode("").intern());
            signature.initSign(key);
            signature.update(bytes);
            // NO_WRAP keeps the Base64 text on one line, with no line breaks added.
            String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            PushLogger.debug(tag, text.hashCode() + StringDecoder.decode("").intern() + signed);
            return signed;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    @Override // com.vivo.push.security.SignatureManager
    public final PublicKey getPublicKey() {
        String alias = StringDecoder.decode("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!hasAlias(alias)) {
                createKeyPair(this.context);
            }
            // The public key is taken from the certificate of the private-key entry, so sign and
            // getPublicKey work from the same pair.
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    @Override // com.vivo.push.security.SignatureManager
    public final boolean verify(byte[] data, PublicKey key, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance(StringDecoder.decode("").intern());
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }
}
