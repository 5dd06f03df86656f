package com.igexin.base.util;

import java.util.Random;

/** Random numbers for job ids. */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** A random number of the given count of decimal digits. */
    public static int getRandomInt(int digits) {
        int low = 1;
        for (int i = 1; i < digits; i++) {
            low *= 10;
        }
        return low + RANDOM.nextInt(9 * low);
    }
}
