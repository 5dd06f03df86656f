package com.igexin.common.util;

/** Turns a possibly missing string into text: the fallback when it is null. */
public class StringConverter {

    public static String convert(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
