package com.heytap.mcssdk.utils;

/** Small helpers. */
public final class Utils {
    /** The number in the text, or 0. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            LogUtils.error(e.getMessage());
            return 0;
        }
    }
}
