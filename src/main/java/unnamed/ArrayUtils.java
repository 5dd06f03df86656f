package unnamed;

import kotlin.collections.ArraysKt;

/** Array helpers of compiled Kotlin code, handed on to the Kotlin runtime. */
public final class ArrayUtils {

    public static Object singleOrNull(Object[] array) {
        return ArraysKt.singleOrNull(array);
    }

    public static <T> boolean contains(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }
}
