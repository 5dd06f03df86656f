// Stand-in for a minified copy of the collections library's Sets: e is the intersection of two sets,
// handed on to the served library.
package com.google.common.collect;

import java.util.Set;

public final class j {

    public static <E> Set<E> e(Set<E> set1, Set<?> set2) {
        return Sets.intersection(set1, set2);
    }
}
