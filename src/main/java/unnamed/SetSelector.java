/*
 * Returns the set's first element in its iteration order, or the default when the set is empty.
 */
package unnamed;

import com.google.common.collect.Iterables;

import java.util.Set;

/** Picks from sets. */
public final class SetSelector {

    public static String firstOrDefault(Set<String> set, String defaultValue) {
        return Iterables.getFirst(set, defaultValue);
    }
}
