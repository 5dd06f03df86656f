package unnamed;

import java.util.Locale;

/** Formats text the same way whatever the device's locale. */
public final class StringFormatter {

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
