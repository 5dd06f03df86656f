/*
 * Two parameter checks throw directly here. The other null checks and areEqual forward to
 * Intrinsics, and throwUninitializedPropertyAccessException throws an IllegalStateException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Null and equality checks of compiled Kotlin code, handed on to the Kotlin runtime. */
public class Preconditions {

    /**
     * Throws the NullPointerException itself, with the parameter name as the whole message,
     * instead of going through Intrinsics.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException(paramName);
        }
    }

    public static void checkNotNullArgument(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * checkNotNullValue, checkNotNullResult and e make the same Intrinsics call and differ only by
     * name.
     */
    public static void checkNotNullResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * True when both are null or when first.equals(second).
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Always throws; the message is the property name alone.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new IllegalStateException(propertyName);
    }
}
