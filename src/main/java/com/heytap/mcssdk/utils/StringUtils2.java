package com.heytap.mcssdk.utils;

/** Reads an Intent extra of the push service: a missing one reads as the empty text. */
public final class StringUtils2 {
    public static String decode(String text) {
        return text == null ? "" : text;
    }
}
