/*
 * Keeps one process-wide store holding a randomly generated 128-bit symmetric key, that key
 * encrypted under a downloaded public key, and a token, all persisted in SharedPreferences. init
 * must run before getInstance; the constructor loads saved values, then fills in whichever key
 * pieces are missing. If neither a symmetric key nor a cached public key exists, it clears the
 * saved values, fetches the public key over HTTP into a second preferences file, and reloads it
 * from there. encrypt then uses the symmetric key on caller data, while getEncodedEncryptedKey and
 * getToken expose the stored pieces.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H7eed4a13;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SecureKeyStore {

    private static final Object instanceLock = new Object();

    private static SecureKeyStore instance;

    /**
     * Holds the token and both forms of the symmetric key; remotePrefs holds only the downloaded
     * public key string.
     */
    private final SharedPreferences prefs;
    private final SharedPreferences remotePrefs;

    private long lastUpdated = 0;
    /**
     * Raw key bytes and their Base64 (NO_WRAP) byte forms are kept side by side; each pair is set
     * together by loadStoredKeys, generateSecretKey or encryptSecretKey.
     */
    private PublicKey publicKey;
    private byte[] secretKey;
    private byte[] encryptedKey;
    private byte[] token;
    private byte[] encodedKey;
    private byte[] encodedEncryptedKey;

    public static void init(Context context) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance; later calls with another context change nothing.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SecureKeyStore(context);
                }
            }
        }
    }

    public static SecureKeyStore getInstance() {
        // Throws IllegalStateException until init has created the instance.
        if (instance == null) {
            throw new IllegalStateException(H7eed4a13._se_v1("").intern());
        }
        return instance;
    }

    private SecureKeyStore(Context appContext) {
        prefs = appContext.getSharedPreferences(H7eed4a13._se_v1("").intern(), Context.MODE_PRIVATE);
        remotePrefs = appContext.getSharedPreferences(H7eed4a13._se_v1("").intern(), Context.MODE_PRIVATE);
        Integer.parseInt(prefs.getString(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern()));
        prefs.getLong(H7eed4a13._se_v1("").intern(), 0L);
        loadStoredKeys();
        if (secretKey != null && secretKey.length != 0) {
            // An AES key exists; only its RSA-encrypted form may still be missing
            if ((encryptedKey == null || encryptedKey.length == 0)
                    && (publicKey = loadPublicKey(appContext)) != null) {
                // Reuses the stored symmetric key rather than making a new one, so data it already
                // encrypted stays valid.
                encryptSecretKey();
            }
        } else if ((publicKey = loadPublicKey(appContext)) != null) {
            // No symmetric key yet but a public key is cached: generate one, then encrypt it.
            setupKeys();
        } else {
            // Neither key is available, so every saved value in prefs, including any token, is
            // wiped before starting over.
            prefs.edit().clear().apply();
            try {
                // Runs the network request on the calling thread; an IOException is only printed,
                // leaving secretKey null so encrypt later returns null.
                fetchPublicKey();
                // fetchPublicKey returns nothing and only writes remotePrefs, so the key is read
                // back from there; apply updates the in-memory preferences at once, so the new
                // value is visible here.
                publicKey = loadPublicKey(appContext);
                if (publicKey != null) setupKeys();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the stream one byte at a time until -1 and decodes it with the platform default
     * charset; returns null if reading fails.
     */
    private String readStream(InputStream stream) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            int i = stream.read();
            while (i != -1) {
                bo.write(i);
                i = stream.read();
            }
            return bo.toString();
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                bo.close();
            } catch (IOException e) {
            }
        }
    }

    private void fetchPublicKey() throws IOException {
        URL url;
        try {
            url = new URL(H7eed4a13._se_v1("").intern());
        } catch (MalformedURLException e) {
            // A bad URL ends the fetch silently, and the caller then finds no public key.
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            conn.setRequestMethod(H7eed4a13._se_v1("").intern());
        } catch (ProtocolException e) {
            // If the method can't be set, the connection keeps its default method.
            e.printStackTrace();
        }
        conn.setRequestProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        InputStream is = null;
        try {
            // An IOException from the response code or the input stream (HttpURLConnection throws
            // one for error statuses) reaches the constructor's catch after the finally block
            // runs.
            int response = conn.getResponseCode();
            logDebug(H7eed4a13._se_v1("").intern() + response);
            is = conn.getInputStream();
            if (is != null) {
                String keyData = readStream(is);
                logDebug(H7eed4a13._se_v1("").intern() + keyData);
                if (!TextUtils.isEmpty(keyData)) {
                    try {
                        JSONObject keyObject = new JSONObject(keyData);
                        int status = keyObject.getInt(H7eed4a13._se_v1("").intern());
                        // The status checked is the one inside the JSON body, not the HTTP
                        // response code; only a body status of 200 stores the key.
                        if (status == HttpURLConnection.HTTP_OK) {
                            String key = keyObject.getString(H7eed4a13._se_v1("").intern());
                            SharedPreferences.Editor editor = remotePrefs.edit();
                            editor.putString(H7eed4a13._se_v1("").intern(), key);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        logError(H7eed4a13._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            // Closing the stream and disconnecting run on every path, including thrown exceptions.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            conn.disconnect();
        }
    }

    /**
     * Decodes the Base64 string as an X.509 encoded public key; returns null when nothing is
     * stored or the algorithm or key spec is rejected.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(H7eed4a13._se_v1("").intern());
        PublicKey key = null;
        String publicKey = remotePrefs.getString(H7eed4a13._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(publicKey)) {
            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
            try {
                KeyFactory kf = KeyFactory.getInstance(H7eed4a13._se_v1("").intern());
                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedKey);
                key = kf.generatePublic(publicKeySpec);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    private void logError(String msg) {
       DebugLogger.e(H7eed4a13._se_v1("").intern(), msg);
    }

    private void logDebug(String msg) {
        DebugLogger.d(H7eed4a13._se_v1("").intern(), msg);
    }

    /**
     * Empty stored strings leave the matching fields null, which the constructor reads as missing
     * pieces.
     */
    private void loadStoredKeys() {
        logDebug(H7eed4a13._se_v1("").intern());
        String token = prefs.getString(H7eed4a13._se_v1("").intern(), "");
        logDebug(H7eed4a13._se_v1("").intern() + token);
        if (!TextUtils.isEmpty(token)) {
            this.token = token.getBytes();
        }
        String encryptedKey = prefs.getString(H7eed4a13._se_v1("").intern(), "");
        logDebug(H7eed4a13._se_v1("").intern() + encryptedKey);
        if (!TextUtils.isEmpty(encryptedKey)) {
            encodedEncryptedKey = encryptedKey.getBytes();
            this.encryptedKey = Base64.decode(encodedEncryptedKey, Base64.NO_WRAP);
        }
        String secretKey = prefs.getString(H7eed4a13._se_v1("").intern(), "");
        logDebug(H7eed4a13._se_v1("").intern());
        if (!TextUtils.isEmpty(secretKey)) {
            encodedKey = secretKey.getBytes();
            this.secretKey = Base64.decode(encodedKey, Base64.NO_WRAP);
            logDebug(H7eed4a13._se_v1("").intern());
        }
    }

    /**
     * Order matters: encryptSecretKey reads the secretKey that generateSecretKey has just set.
     */
    private void setupKeys() {
        generateSecretKey();
        encryptSecretKey();
    }

    private void generateSecretKey() {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(H7eed4a13._se_v1("").intern());
            // A 128-bit key is 16 bytes; NO_WRAP Base64 turns those into 24 characters (six
            // 4-character groups, the last padded).
            kgen.init(128);
            SecretKey key = kgen.generateKey();
            secretKey = key.getEncoded();
            encodedKey = Base64.encode(secretKey, Base64.NO_WRAP);
            logDebug(H7eed4a13._se_v1("").intern());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(H7eed4a13._se_v1("").intern(), new String(encodedKey));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void encryptSecretKey() {
        try {
            Cipher c = Cipher.getInstance(H7eed4a13._se_v1("").intern());
            // Encrypts the raw symmetric key bytes; on any caught exception the fields and
            // preferences stay as they were.
            c.init(Cipher.ENCRYPT_MODE, this.publicKey);
            encryptedKey = c.doFinal(secretKey);
            encodedEncryptedKey = Base64.encode(encryptedKey, Base64.NO_WRAP);
            logDebug(H7eed4a13._se_v1("").intern() + new String(encodedEncryptedKey));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(H7eed4a13._se_v1("").intern(), new String(encodedEncryptedKey));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public void saveToken(String token) {
        // Updates memory and prefs together; the string round-trips through the platform default
        // charset.
        this.token = token.getBytes();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(H7eed4a13._se_v1("").intern(), new String(this.token));
        editor.apply();
    }

    public byte[] encrypt(byte[] rawBytes) {
        // Returns null, not an empty array, both without a key and on null or empty input, so
        // callers must check for null.
        if (secretKey == null || secretKey.length == 0) {
            logError(H7eed4a13._se_v1("").intern());
            return null;
        }
        if (rawBytes == null || rawBytes.length == 0) {
            logError(H7eed4a13._se_v1("").intern());
            return null;
        }
        logDebug(H7eed4a13._se_v1("").intern() + new String(Base64.encode(rawBytes, Base64.NO_WRAP)));
        logDebug(H7eed4a13._se_v1("").intern());
        byte[] encryptedBytes = null;
        try {
            // A new Cipher is built on every call from the stored key bytes, so calls share no
            // cipher state.
            Cipher cipher = Cipher.getInstance(H7eed4a13._se_v1("").intern());
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey, H7eed4a13._se_v1("").intern());
            IvParameterSpec ivSpec = new IvParameterSpec(secretKey);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            encryptedBytes = cipher.doFinal(rawBytes);
            logDebug(H7eed4a13._se_v1("").intern() + new String(Base64.encode(encryptedBytes, Base64.NO_WRAP)));
            logDebug(H7eed4a13._se_v1("").intern());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        // Stays null if any listed exception was caught.
        return encryptedBytes;
    }

    /**
     * Returns the field itself, the Base64 form of the encrypted key, or null until it exists.
     */
    public byte[] getEncodedEncryptedKey() {
        return encodedEncryptedKey;
    }

    /**
     * Null until a token has been saved or loaded from prefs.
     */
    public byte[] getToken() {
        return token;
    }
}
