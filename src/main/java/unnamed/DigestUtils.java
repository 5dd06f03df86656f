/*
 * Hashes a string with a message digest algorithm from a fixed allowed list and returns the digest
 * as hex. It returns an empty string when the input or algorithm is empty or hashing fails,
 * logging each failure through CryptoLog.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility methods for working with message digests.
 */
public final class DigestUtils {

    public static final String logTag = "SHA";

    public static final String[] SUPPORTED_ALGORITHMS = new String[] {
        H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern()
    };

    public static boolean isSupportedAlgorithm(String alg) {
        for (String algorithm : SUPPORTED_ALGORITHMS) {
            // Exact, case-sensitive match; a null alg never matches.
            if (algorithm.equals(alg)) {
                return true;
            }
        }

        return false;
    }

    public static String hashString(String input) {
        return hashWithAlgorithm(input, H7eed4a13._se_v1("").intern());
    }

    public static String hashWithAlgorithm(String input, String algorithm) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(algorithm)) {
            CryptoLog.error(logTag, H7eed4a13._se_v1("").intern());

            return "";
        }

        if (!isSupportedAlgorithm(algorithm)) {
            CryptoLog.error(logTag, H7eed4a13._se_v1("").intern());

            return "";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The string is encoded with a named charset, so UnsupportedEncodingException is
            // caught below; the digest bytes go to HexUtils.toHex with false.
            digest.update(input.getBytes(H7eed4a13._se_v1("").intern()));
            byte[] digestBytes = digest.digest();
            return HexUtils.toHex(digestBytes, false);
        } catch (UnsupportedEncodingException e) {
            CryptoLog.error(logTag, H7eed4a13._se_v1("").intern());
        } catch (NoSuchAlgorithmException e) {
            CryptoLog.error(logTag, H7eed4a13._se_v1("").intern());
        }

        // Reached only after a caught exception; callers can't tell failures apart from the
        // result, since each returns an empty string.
        return "";
    }

}
