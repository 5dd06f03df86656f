package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List helpers of compiled Kotlin code, handed on to the Kotlin runtime. */
public final class ListUtils {

    public static List<Object> listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
