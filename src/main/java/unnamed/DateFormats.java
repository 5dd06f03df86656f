/*
 * Builds a SimpleDateFormat in Locale.US from a date pattern and a time pattern, each picked by a
 * java.text.DateFormat style constant and joined by one space. Both pattern helpers are asked
 * before the format is made, so an unknown style for either part throws IllegalArgumentException
 * and no format is built.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The US date-time formats by style as older platforms wrote them, so their text still parses. */
public final class DateFormats {

    /**
     * The two styles are chosen independently: SHORT date with MEDIUM time gives "M/d/yy h:mm:ss
     * a".
     */
    public static DateFormat forStyles(int dateStyle, int timeStyle) {
        return new SimpleDateFormat(datePattern(dateStyle) + " " + timePattern(timeStyle), Locale.US);
    }

    private static String datePattern(int style) {
        switch (style) {
            case DateFormat.SHORT:
                return "M/d/yy";
            case DateFormat.MEDIUM:
                return "MMM d, yyyy";
            case DateFormat.LONG:
                return "MMMM d, yyyy";
            case DateFormat.FULL:
                return "EEEE, MMMM d, yyyy";
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + style);
        }
    }

    private static String timePattern(int style) {
        switch (style) {
            case DateFormat.SHORT:
                return "h:mm a";
            case DateFormat.MEDIUM:
                return "h:mm:ss a";
            // LONG and FULL share one time pattern, and it is the only one ending in a zone field.
            case DateFormat.FULL:
            case DateFormat.LONG:
                return "h:mm:ss a z";
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + style);
        }
    }
}
