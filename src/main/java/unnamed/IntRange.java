/*
 * Fixes the step of IntProgression at 1.
 */
package unnamed;

/** The ints from start to endInclusive, step 1. */
public class IntRange extends IntProgression {
    public static final Companion Companion = new Companion();
    /**
     * Start 1 above end 0 makes a range with no elements; getEmpty hands out this one shared
     * instance.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
        public IntRange getEmpty() {
            return EMPTY;
        }
    }
}
