/*
 * Produces random bytes either from the platform SecureRandom or from a BouncyCastle AES CTR DRBG
 * seeded by it, selected by the static useDrbg flag, and offers them as hex. A missing platform
 * algorithm yields an empty array rather than an exception.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.H7eed4a13;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class DrbgRandom {

    /**
     * Static, so once cleared the suppression holds across all later calls.
     */
    public static boolean reportDrbgError = true;

    public static SecureRandom createSecureRandom() {
        final String TAG = H7eed4a13._se_v1("").intern();
        CryptoLog.info(TAG, H7eed4a13._se_v1("").intern());

        SecureRandom java = null;
        SecureRandom drbg = null;

        try {
            int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.O) {
                java = SecureRandom.getInstanceStrong();
            } else {
                java = SecureRandom.getInstance(H7eed4a13._se_v1("").intern());
            }

            AESEngine aes = new AESEngine();
            // 256-bit strength sets the AES key size. A 32-byte (256/8) value drawn from the
            // platform generator is passed to buildCTR as its nonce, and 384 (1.5*256) entropy
            // bits are required from the source.
            int securityStrength = 256;
            byte[] personalizationString = new byte[securityStrength / 8];
            java.nextBytes(personalizationString);

            drbg = new SP800SecureRandomBuilder(java, true)
                .setEntropyBitsRequired((int) (1.5 * securityStrength))
                .buildCTR(aes, securityStrength, personalizationString, false);
        } catch (NoSuchAlgorithmException e) {
            CryptoLog.error(TAG, H7eed4a13._se_v1("").intern());
        } catch (Throwable e) {
            // only the first failure is reported
            if (reportDrbgError) {
               CryptoLog.error(TAG, H7eed4a13._se_v1("").intern() + e.getMessage()
                     + H7eed4a13._se_v1("").intern());
               reportDrbgError = false;
            }
        }

        // Falls back to the platform generator if the DRBG build failed after it was created;
        // returns null when the platform algorithm is unavailable.
        return drbg != null ? drbg : java;
    }

    public static byte[] drbgRandomBytes(int len) {
        // Builds a new DRBG on every call; a null generator gives an empty array instead of len
        // bytes.
        SecureRandom drbg = createSecureRandom();
        if (drbg == null)
            return new byte[0];

        byte[] bytes = new byte[len];
        drbg.nextBytes(bytes);
        return bytes;
    }

    /**
     * Defaults to false, so secureRandomBytes uses the platform generator unless this is set.
     */
    public static boolean useDrbg;

    public static byte[] secureRandomBytes(int len) {
        if (! useDrbg) {
            byte[] bytes = new byte[len];
            SecureRandom sr = null;
            try {
                int version = Build.VERSION.SDK_INT;
                if (version >= Build.VERSION_CODES.O) {
                    sr = SecureRandom.getInstanceStrong();
                } else {
                    sr = SecureRandom.getInstance(H7eed4a13._se_v1("").intern());
                }

                sr.nextBytes(bytes);
                return bytes;
            } catch (NoSuchAlgorithmException e) {
                Log.e(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
                return new byte[0];
            }
        } else {
            return drbgRandomBytes(len);
        }
    }

    public static String randomHex(int len) {
        byte[] i = secureRandomBytes(len);
        return HexUtils.toHex(i, false);
    }

};
