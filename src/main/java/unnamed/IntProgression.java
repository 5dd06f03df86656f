/*
 * Holds the first, last and step of an int progression, with last fixed once at construction.
 */
package unnamed;

import kotlin.internal.ProgressionUtilKt;

/** An arithmetic progression of ints from first to last by step. */
public class IntProgression {
    public static final Companion Companion = new Companion();
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        // A zero step would never advance, so it is rejected.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        // last is the final value reached from start by step without passing endInclusive: 1 to 10
        // by 3 gives 10, 1 to 9 by 3 gives 7. A negative step counts down.
        this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }

    public static final class Companion {
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
