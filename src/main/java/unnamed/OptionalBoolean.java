/*
 * Holds one nullable Boolean and converts it to and from a one-element list, with value-based
 * equality and hashing. toList writes the value as the only element and Companion.fromList reads
 * element 0 back, so the two round-trip a value, including null.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.List;

public final class OptionalBoolean {
    public static final Companion Companion = new Companion(null);
    public final Boolean value;

    /**
     * Bit 0 of i set replaces the value argument with null, and the marker is never read; for
     * example, i = 1 gives a null value whatever is passed.
     */
    public OptionalBoolean(Boolean value, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : value);
    }

    public OptionalBoolean(Boolean value) {
        this.value = value;
    }

    public OptionalBoolean() {
        // Goes through the masked constructor with bit 0 set, so the no-argument form holds null.
        this(null, 1, null);
    }

    public final List<Object> toList() {
        return ListUtils.listOf(value);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + this.value + "";
    }

    @Override
    public int hashCode() {
        Boolean current = this.value;
        // A null value hashes to 0.
        return current != null ? current.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true; otherwise equality needs another OptionalBoolean whose
        // value compares equal.
        if (this != other) {
            if (other instanceof OptionalBoolean) {
                OptionalBoolean that = (OptionalBoolean) other;
                if (Preconditions.areEqual(this.value, that.value)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class Companion {
        public final OptionalBoolean fromList(List<? extends Object> list) {
            Preconditions.checkNotNullParameter(list, StringDecoder.decode("").intern());
            // An empty list throws here, a non-Boolean first element fails the cast below, and
            // elements after the first are ignored.
            Object first = list.get(0);
            return new OptionalBoolean((Boolean) first);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
