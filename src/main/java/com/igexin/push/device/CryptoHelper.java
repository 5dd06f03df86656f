/*
 * Static helper that, when the class loads, fetches two byte arrays from the native SecurityUtils
 * module, accepts them only if several follow-up SecurityUtils lookups return non-null, and
 * records the outcome in initialized and errorMessage. The other methods either pass one of those
 * arrays to a SecurityUtils call, or digest concatenated or framed bytes and return the digest raw
 * or Base64-encoded. reinitialize repeats the load later, and the key-based wrappers read whatever
 * the most recent load stored in key and keyMaterial, so callers can check isInitialized first.
 */
package com.igexin.push.device;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.codec.ByteUtils;
import com.igexin.crypto.Rc4Cipher;
import com.igexin.log.BaseWorker;
import com.igexin.push.protocol.PushMessage;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;

public class CryptoHelper {

    private static final int BLOCK_SIZE = 200;

    /**
     * Public and read by other classes. When loading fails it is filled from the caught
     * Throwable's message, else from SecurityUtils.errorMsg, else from a fixed fallback.
     */
    public static String errorMessage = "";

    private static byte[] key;
    private static byte[] keyMaterial;
    /**
     * Stays false unless SecurityUtils.loadSuccess is true and every check in the loader passes.
     */
    private static boolean initialized;
    private static final String logPrefix = "";
    /**
     * Starts at 0 and is handed out by nextSequence.
     */
    private static int counter;

    /**
     * Appends extra to the string's default-charset bytes, digests the result and Base64-encodes
     * it without line breaks. For a 3-byte string and 2 extra bytes, the digest covers 5 bytes.
     * extra must be non-null, or reading its length throws.
     */
    public static String digestAndEncode(String str, byte[] extra) {
        byte[] data = str.getBytes();
        byte[] buffer = new byte[data.length + extra.length];
        // The returned value becomes the write offset for extra.
        int offset = ByteUtils.copyBytes(data, 0, buffer, 0, data.length);
        if (extra.length > 0) {
            ByteUtils.copyBytes(extra, 0, buffer, offset, extra.length);
        }
        return Base64.encodeToString(digestBytes(buffer), Base64.NO_WRAP);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Builds an 11-byte header plus the payload and returns the digest of that frame, not the
     * frame itself. Bytes 0-3 hold param1, 4-7 param2, 8-9 msg.length as a short, byte 10
     * msg.type, and the msg.length payload bytes start at offset 11. A 20-byte payload gives a
     * 31-byte frame.
     */
    public static byte[] buildPacket(PushMessage msg, int param1, int param2) {
        byte[] raw = new byte[msg.length + 11];
        ByteUtils.writeInt(param1, raw, 0);
        ByteUtils.writeInt(param2, raw, 4);
        // Lengths above 32767 wrap when cast to short, while the buffer size and the copy still
        // use the full int length.
        ByteUtils.writeShort((short) msg.length, raw, 8);
        raw[10] = msg.type;
        ByteUtils.copyBytes(msg.payload, 0, raw, 11, msg.length);
        return digestBytes(raw);
    }

    public static byte[] encryptWithKey(byte[] data) {
        return Rc4Cipher.decrypt(data, PushConfig.cipherKey);
    }

    public static byte[] encryptWithKeyMaterial(byte[] data, byte[] extra) {
        return SecurityUtils.b(keyMaterial, data, extra);
    }

    public static byte[] getPublicKey() {
        return SecurityUtils.h(key);
    }

    public static byte[] hash(byte[] data) {
        return digest2(data);
    }

    public static byte[] transformWithKeyMaterial(byte[] data, byte[] extra) {
        return SecurityUtils.c(keyMaterial, data, extra);
    }

    public static byte[] getKeyInfo() {
        return SecurityUtils.j();
    }

    // Loads the keys from the native security module and checks that every part is usable
    static {
        // Cleared first so the later isEmpty checks can tell whether the catch block set a
        // message.
        errorMessage = "";
        try {
            // When the native module did not load, nothing in this branch runs and initialized
            // keeps its default false.
            if (SecurityUtils.loadSuccess) {
                key = SecurityUtils.e();
                keyMaterial = SecurityUtils.a();
                boolean valid = false;
                if (key == null || keyMaterial == null) {
                    valid = false;
                } else {
                    // Both arrays, and two further lookups, must yield non-null for the state to
                    // count as valid. getSecurityInfo also logs the string it returns.
                    if (SecurityUtils.h(key) != null && SecurityUtils.d(keyMaterial) != null) {
                        if (SecurityUtils.j() != null && getSecurityInfo() != null) {
                            valid = true;
                        }
                    }
                }
                initialized = valid;
            }
        } catch (Throwable t) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern() + t.toString());
            initialized = false;
            errorMessage = t.getMessage();
        }
        // A message from the catch block takes precedence over SecurityUtils.errorMsg.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }
        if (!initialized) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringDecoder._se_v1("").intern();
            }
        } else {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Returns the digest of data using the algorithm named by the decoded string, or null on any
     * exception. hash delegates here.
     */
    public static byte[] digest2(byte[] data) {
        try {
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            sha.update(data);
            return sha.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] transformWithPublicKey(byte[] data, byte[] extra) {
        return SecurityUtils.f(key, data, extra);
    }

    /**
     * Repeats the static loader's steps and returns the new initialized value, but leaves
     * errorMessage untouched, so that field still describes the first load. If loadSuccess is
     * false, initialized keeps its previous value.
     */
    public static boolean reinitialize() {
        try {
            if (SecurityUtils.loadSuccess) {
                key = SecurityUtils.e();
                keyMaterial = SecurityUtils.a();
                boolean valid = false;
                if (key == null || keyMaterial == null) {
                    valid = false;
                } else {
                    if (SecurityUtils.h(key) != null && SecurityUtils.d(keyMaterial) != null) {
                        if (SecurityUtils.j() != null && getSecurityInfo() != null) {
                            valid = true;
                        }
                    }
                }
                initialized = valid;
            }
        } catch (Throwable t) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern() + t.toString());
            initialized = false;
        }
        if (!initialized) {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        } else {
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern());
        }
        return initialized;
    }

    // Short input is encrypted at once; longer input in 200-byte blocks, each taking 256 bytes of output
    private static byte[] encryptChunked(byte[] data) {
        int totalLen = data.length;

        if (totalLen <= 214) {
            return SecurityUtils.i(data);
        }

        // Ceiling division: 450 bytes give 450/200 + 1 = 3 blocks of 200, 200 and 50 bytes, and a
        // 768-byte output buffer.
        int chunkCount;
        if (totalLen % 200 == 0) {
            chunkCount = totalLen / 200;
        } else {
            chunkCount = totalLen / 200 + 1;
        }

        byte[] encrypted = new byte[chunkCount * 256];
        int writeOffset = 0;

        for (int i = 0; i < chunkCount; i++) {
            // Every block but the last is 200 bytes. The last takes the remainder, which is a full
            // 200 when the length divides evenly.
            int chunkSize = (i < chunkCount - 1) ? 200 : (totalLen - i * 200);

            byte[] chunk = new byte[chunkSize];
            ByteUtils.copyBytes(data, i * 200, chunk, 0, chunkSize);

            byte[] result = SecurityUtils.i(chunk);

            // writeOffset advances by what copyBytes reports, so the output is the per-block
            // results placed one after another.
            int n = ByteUtils.copyBytes(result, 0, encrypted, writeOffset, result.length);
            writeOffset += n;
        }

        return encrypted;
    }

    public static byte[] decryptWithKey(byte[] data, byte[] extra) {
        return SecurityUtils.g(key, data, extra);
    }

    /**
     * Returns the current value and then increments it, so the first call returns 0. The int wraps
     * to negative after Integer.MAX_VALUE.
     */
    public static int nextSequence() {
        return counter++;
    }

    /**
     * Like digest2 but done in a single digest call. digestAndEncode and buildPacket get null from
     * it if the algorithm cannot be obtained.
     */
    private static byte[] digestBytes(byte[] data) {
        try {
            return java.security.MessageDigest
                    .getInstance(StringDecoder._se_v1("").intern())
                    .digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] wrapKey(byte[] data, byte[] extra) {
        return SecurityUtils.m(data, extra);
    }

    /**
     * Base64-encodes the identifier from IdProvider followed by the bytes returned by
     * SecurityUtils.d(keyMaterial). Both must be non-null, or the length reads throw.
     */
    public static String getSignedToken() {
        byte[] sig = SecurityUtils.d(keyMaterial);
        byte[] uid = IdProvider.getId().getBytes();
        byte[] buf = new byte[uid.length + sig.length];
        int off = ByteUtils.copyBytes(uid, 0, buf, 0, uid.length);
        ByteUtils.copyBytes(sig, 0, buf, off, sig.length);
        return Base64.encodeToString(buf, Base64.NO_WRAP);
    }

    private static byte[] unwrapKey(byte[] data, byte[] extra) {
        return SecurityUtils.l(data, extra);
    }

    private static byte[] getRawKey() {
        return SecurityUtils.a();
    }

    private static byte[] getEncryptedKey() {
        return SecurityUtils.e();
    }

    private static byte[] getSignatureKey() {
        return SecurityUtils.d(keyMaterial);
    }

    /**
     * Turns the bytes from SecurityUtils.k into a default-charset string, logs it and returns it.
     * Null bytes give null, which makes the loader's validity check fail.
     */
    private static String getSecurityInfo() {
        byte[] raw = SecurityUtils.k();
        if (raw != null) {
            String info = new String(raw);
            BaseWorker.logFormatted(logPrefix + StringDecoder._se_v1("").intern() + info);
            return info;
        }
        return null;
    }


}
