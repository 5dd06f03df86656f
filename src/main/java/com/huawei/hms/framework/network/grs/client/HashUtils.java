/*
 * Hashes strings to lowercase hexadecimal text and masks characters of a string that match a
 * compiled pattern. hashString passes a fixed algorithm name to digestString, which encodes the
 * string to bytes, digests them with MessageDigest and formats the result through toHex. If either
 * the encoding or the algorithm is unavailable, the result is null. The pattern is compiled once
 * in the static initializer and shared by every maskMatchingChars call.
 */
package com.huawei.hms.framework.network.grs.client;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashUtils {

    private static final String EMPTY = "";

    private static final java.util.regex.Pattern pattern;

    static {
        pattern = Pattern.compile(StringDecoder._se_v1("").intern());
    }

    public static String hashString(final String str) {
        return digestString(str, StringDecoder._se_v1("").intern());
    }

    /**
     * A null str throws NullPointerException at getBytes instead of returning null.
     */
    private static String digestString(final String str, final String hashAlgo) {
        byte[] binaryBytes = null;
        MessageDigest md;
        try {
            binaryBytes = str.getBytes(StringDecoder._se_v1("").intern());
        } catch (final UnsupportedEncodingException e) {
            Logger.w(EMPTY, StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            md = MessageDigest.getInstance(hashAlgo);
            final byte[] digest = md.digest(binaryBytes);

            return toHex(digest);

        } catch (final NoSuchAlgorithmException e) {
            Logger.w(EMPTY, StringDecoder._se_v1("").intern());
        }
        return null;
    }

    private static String toHex(final byte[] binaryBytes) {
        final StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < binaryBytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives ff
            // instead of ffffffff.
            final int val = binaryBytes[i] & 0xFF;
            final String hex = Integer.toHexString(val);
            // Values below 16, such as 0x0a, give a one-character hex string, so a prefix string
            // is appended before that digit.
            if (hex.length() == 1) {
                stringBuffer.append(StringDecoder._se_v1("").intern());
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }

    // Replaces every second character that matches the pattern.
    public static String maskMatchingChars(final String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // A one-character input returns a fixed replacement whether or not it matches the pattern.
        if (str.length() == 1) {
            return StringDecoder._se_v1("").intern();
        }
        // number counts matches starting at 1, so the 2nd, 4th, 6th and later even-numbered
        // matching characters are replaced. Characters that do not match pass through and do not
        // advance the count; with matches at indexes 0, 3 and 5, only the one at 3 is replaced.
        int number = 1;
        final StringBuffer result = new StringBuffer();
        for (int index = 0; index < str.length(); ++index) {
            String nowChar = str.charAt(index) + "";
            final Matcher m = pattern.matcher(nowChar);
            if (m.matches()) {
                if (number % 2 == 0) {
                    nowChar = StringDecoder._se_v1("").intern();
                }
                ++number;
            }
            result.append(nowChar);
        }
        return result.toString();
    }
}
