/*
 * Sets up a key store and obtains one symmetric secret key from it when constructed, either by
 * loading an existing entry under a fixed alias or by generating a new 256-bit key. The
 * constructor calls initKeyStore before getOrCreateSecretKey, so the store is loaded before the
 * alias lookup, and hasKeyAlias re-runs the setup if the store is still null. Each step catches
 * its own exceptions, logs them and falls back to null or false rather than propagating them, so
 * the key field can stay null after construction.
 */
package com.vivo.push.security;

import android.security.keystore.KeyGenParameterSpec;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PushLogger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyStoreManager implements KeyManager {
    private KeyStore keyStore;
    /**
     * Cached key: once it is non-null, getOrCreateSecretKey returns it without touching the store
     * again.
     */
    private SecretKey secretKey;

    public AesKeyStoreManager() {
        initKeyStore();
        getOrCreateSecretKey();
    }

    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            // A null parameter loads a store that needs no input stream or password.
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private SecretKey getOrCreateSecretKey() {
        SecretKey secretKey;
        try {
            if (this.secretKey == null) {
                if (hasKeyAlias()) {
                    secretKey = loadSecretKey();
                } else {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                    KeyGenParameterSpec buildSpec = new KeyGenParameterSpec.Builder(StringDecoder.decode("").intern(), 3).setBlockModes(StringDecoder.decode("").intern()).setEncryptionPaddings(StringDecoder.decode("").intern()).setKeySize(256).build();
                    keyGenerator.init(buildSpec);
                    secretKey = keyGenerator.generateKey();
                }
                // Also stores a null from loadSecretKey, which leaves the cache empty so the next
                // call tries the lookup again.
                this.secretKey = secretKey;
            }
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            // Null marks failure, but the constructor ignores the return value, so callers only
            // see it as an empty key field.
            return null;
        }
    }

    private boolean hasKeyAlias() {
        try {
            if (this.keyStore == null) {
                initKeyStore();
            }
            return this.keyStore.containsAlias(StringDecoder.decode("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }

    private SecretKey loadSecretKey() {
        try {
            // The cast expects the alias to hold a secret-key entry; any other entry type throws
            // and ends in the null return below.
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(StringDecoder.decode("").intern(), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }
}
