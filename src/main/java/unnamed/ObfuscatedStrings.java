/*
 * Holds two static string tables and a nested Companion that tests a string against fixed sets,
 * every entry built by StringDecoder.decode and interned. The static Companion instance is the
 * entry point; its two membership methods build their own arrays on each call rather than reading
 * primaryValues or secondaryValues.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class ObfuscatedStrings {
    public static final Companion Companion = new Companion(null);
    /**
     * Seven entries, decoded and interned once when the class initializes.
     */
    public static final String[] primaryValues =
            new String[]{
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern()
            };
    /**
     * Three entries, likewise built once at class initialization.
     */
    public static final String[] secondaryValues =
            new String[]{
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern()
            };

    public static final class Companion {
        public Companion() {
        }

        /**
         * Ignores the marker argument and defers to the no-argument constructor; the static
         * Companion field passes null here.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isPrimaryValue(String value) {
            Preconditions.checkNotNullParameter(value, StringDecoder.decode("").intern());
            // An eight-element array is decoded again on every call, and the result is whatever
            // ArrayUtils.contains reports for value against it.
            return ArrayUtils.contains(
                    new String[]{
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern()
                    },
                    value);
        }

        public final boolean isSecondaryValue(String value) {
            Preconditions.checkNotNullParameter(value, StringDecoder.decode("").intern());
            // Same approach as isPrimaryValue, but against a two-element array.
            return ArrayUtils.contains(
                    new String[]{
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern()
                    },
                    value);
        }
    }
}
