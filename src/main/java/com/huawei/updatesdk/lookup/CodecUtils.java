/*
 * Hashes text or bytes into a hex string, URL-encodes text, turns hex text back into bytes and
 * tests whether a trimmed string starts and ends with given markers. Text hashing runs digestText,
 * which encodes the string with a decoded charset name, then hexDigest, which hashes the bytes and
 * formats each digest byte. hexDigestLower lower-cases that result. Every failure path returns
 * null, mostly after logging.
 */
package com.huawei.updatesdk.lookup;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.log.core.impl.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class CodecUtils {

    /**
     * Returns null whenever digestText does, so for null or empty content and for any encoding or
     * hashing failure; the lower-casing follows the device's default locale.
     */
    public static String hexDigestLower(String content) {
        String digestStr = digestText(content);
        return digestStr == null ? null : digestStr.toLowerCase(Locale.getDefault());
    }

    public static String urlEncode(String content) {
        if (content == null) {
            return null;
        }
        try {
            // After URL encoding, the result goes through three literal replacements in turn, each
            // applied to the output of the one before.
            return URLEncoder.encode(content, StringDecoder._se_v1("").intern()).replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()).replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()).replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger2.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    public static String hexDigest(byte[] input) {
		String tag = StringDecoder._se_v1("").intern();
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            digest.update(input);
            // The 256 is only a starting capacity, since the builder grows as needed.
            StringBuilder hexString = new StringBuilder(256);
            for (byte mb : digest.digest()) {
                // Each digest byte is formatted with the decoded pattern under Locale.ENGLISH, so
                // the digits do not depend on the device locale.
                hexString.append(String.format(Locale.ENGLISH, StringDecoder._se_v1("").intern(), new Object[]{Byte.valueOf(mb)}));
            }
            return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
            Logger2.w(tag, StringDecoder._se_v1("").intern());
            return null;
		} catch (IllegalFormatException e) {
            Logger2.w(tag, StringDecoder._se_v1("").intern());
            return null;
        } catch (Exception e) {
            Logger2.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
    }

    /**
     * arg must not be null, and an odd trailing character is ignored because size rounds down.
     */
    public static byte[] hexToBytes(String arg) {
        char[] hexChars = arg.toCharArray();
        int size = hexChars.length / 2;
        byte[] bytes = new byte[size];
        for (int n = 0; n < size; n++) {
            int i = Character.digit(hexChars[n * 2], 16) << 4;
            int j = Character.digit(hexChars[(n * 2) + 1], 16);
            i |= j;
            // The combined value runs from 0 to 255, but Byte.valueOf(String) only accepts -128 to
            // 127. For example, "ff" gives 255, which becomes -1, while "7f" stays 127.
            if (i > 127) {
                i -= 256;
            }
            bytes[n] = Byte.valueOf(String.valueOf(i));
        }
        return bytes;
    }

    public static boolean isEnclosed(String v) {
        return  v != null && v.trim().startsWith(StringDecoder._se_v1("").intern()) && v.trim().endsWith(StringDecoder._se_v1("").intern());
    }

    public static String digestText(String content) {
		String tag = StringDecoder._se_v1("").intern();
        // Null or empty text returns null before any encoding is tried.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = content.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger2.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        return hexDigest(bytes);
    }
}
