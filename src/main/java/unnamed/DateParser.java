/*
 * Parses the text from the ParsePosition's index to its end. It tries an ISO date-time with an
 * offset first, then a plain ISO date taken as midnight UTC. Either parse must take up the whole
 * rest of the text, and on success the position moves to the end.
 */
package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;

/** Parses ISO-8601 dates: a date-time with an offset, or a plain date (midnight UTC). */
public final class DateParser {

    public static Date parse(String text, ParsePosition position) throws ParseException {
        String rest = text.substring(position.getIndex());
        try {
            Date date = Date.from(OffsetDateTime.parse(rest).toInstant());
            position.setIndex(text.length());
            return date;
        } catch (DateTimeParseException e) {
            try {
                Date date = Date.from(LocalDate.parse(rest).atStartOfDay(ZoneOffset.UTC).toInstant());
                position.setIndex(text.length());
                return date;
            } catch (DateTimeParseException e2) {
                // After both attempts fail the position is left unchanged. The error offset adds
                // the date attempt's error index to the start index: a failure at index 5 of the
                // rest, with parsing started at 4, reports 9. The cause is the offset attempt's
                // exception.
                ParseException failure = new ParseException("Failed to parse date \"" + text + "\"",
                        position.getIndex() + e2.getErrorIndex());
                failure.initCause(e);
                throw failure;
            }
        }
    }
}
