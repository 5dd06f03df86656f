package unnamed;

import java.util.Collection;

/** Collection helpers of compiled Kotlin code. */
public final class Iterables {

    /** The collection itself, seen as an Iterable. */
    public static <T> Iterable<T> asIterable(Collection<T> collection) {
        return collection;
    }
}
