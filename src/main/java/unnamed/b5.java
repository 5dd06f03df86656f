package unnamed;

import kotlin.collections.ArraysKt;

/** Array helpers of compiled Kotlin code, handed on to the Kotlin runtime. */
public final class b5 {

    public static <T> boolean i(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }
}
