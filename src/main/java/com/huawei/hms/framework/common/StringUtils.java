/*
 * String helpers: masking through HashUtils, and decoding bytes as UTF-8.
 */
package com.huawei.hms.framework.common;

import com.huawei.hms.framework.network.grs.client.HashUtils;

import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class StringUtils {
    public static String anonymizeMessage(String message) {
        return HashUtils.maskMatchingChars(message);
    }

    public static String byte2Str(byte[] data) {
        // Malformed UTF-8 sequences become replacement characters rather than throwing.
        return new String(data, StandardCharsets.UTF_8);
    }
}
