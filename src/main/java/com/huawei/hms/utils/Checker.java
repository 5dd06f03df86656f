/*
 * Both checks return the argument so they can be used inline; checkNonNull throws
 * IllegalArgumentException, assertNonNull IllegalStateException.
 */
package com.huawei.hms.utils;

/** Argument checks. */
public final class Checker {
    public static <T> T checkNonNull(T arg, String message) {
        if (arg == null) {
            throw new IllegalArgumentException(message);
        }
        return arg;
    }

    public static <T> T assertNonNull(T arg, String message) {
        if (arg == null) {
            throw new IllegalStateException(message);
        }
        return arg;
    }
}
