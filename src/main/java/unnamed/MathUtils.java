/*
 * Provides static int and long helpers for maximum, minimum, clamping and building integer ranges.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public class MathUtils extends MathBase {
    /**
     * On a tie the first argument is returned; the same holds for maxLong, min and minLong.
     */
    public static final int max(int first, int second) {
        return first < second ? second : first;
    }

    public static final long maxLong(long first, long second) {
        return first < second ? second : first;
    }

    public static final int min(int first, int second) {
        return first > second ? second : first;
    }

    public static final long minLong(long first, long second) {
        return first > second ? second : first;
    }

    /**
     * Rejects a range whose minimum exceeds its maximum, then returns the nearer bound when value
     * lies outside it. For example, clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     */
    public static final int clamp(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + maximum + StringDecoder._se_v1("").intern() + minimum + "");
        } else if (value < minimum) {
            return minimum;
        } else {
            return value > maximum ? maximum : value;
        }
    }

    public static final IntProgression downTo(int start, int end) {
        return IntProgression.Companion.fromClosedRange(start, end, -1);
    }

    /**
     * Builds the range start to end - 1, so until(0, 3) covers 0, 1 and 2. When end is
     * Integer.MIN_VALUE, end - 1 would overflow, so an empty range is returned instead.
     */
    public static final IntRange until(int start, int end) {
        return end <= Integer.MIN_VALUE ? IntRange.Companion.getEmpty() : new IntRange(start, end - 1);
    }
}
