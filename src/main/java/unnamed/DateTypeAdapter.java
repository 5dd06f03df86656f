/*
 * Converts dates to and from JSON strings using a list of DateFormat objects built from either
 * date and time styles or one pattern. Reading tries each format in order, then a fallback parser,
 * and passes the result through the date type's adjustDate. Writing uses the first format, which
 * is the US-locale one. The nested DateType records the target class and builds a type factory
 * binding an adapter to it. Parsing and formatting synchronize on the shared list because
 * DateFormat objects are not thread-safe.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter<T extends Date> extends ValueAdapter<T> {
    public final DateType<T> dateType;
    public final List<DateFormat> formats = new ArrayList<>();

    public static abstract class DateType<T extends Date> {
        /**
         * DEFAULT returns parsed dates unchanged, for plain Date values.
         */
        public static final DateType<Date> DEFAULT = new DateType<Date>(Date.class) {
            @Override
            public Date adjustDate(Date date) {
                return date;
            }
        };
        public final Class<T> dateClass;

        public DateType(Class<T> dateClass) {
            this.dateClass = dateClass;
        }

        public abstract T adjustDate(Date date);

        public final TypeFactory createFactoryForStyle(int dateStyle, int timeStyle) {
            return this.wrapAdapter(new DateTypeAdapter<>(this, dateStyle, timeStyle));
        }

        public final TypeFactory createFactoryForPattern(String pattern) {
            return this.wrapAdapter(new DateTypeAdapter<>(this, pattern));
        }

        /**
         * Both factory methods end here, registering the adapter for dateClass.
         */
        public final TypeFactory wrapAdapter(DateTypeAdapter<T> adapter) {
            return AdapterFactory.create(this.dateClass, adapter);
        }
    }

    public DateTypeAdapter(DateType<T> dateType, int dateStyle, int timeStyle) {
        this.dateType = DateTypes.wrap(dateType);
        // US locale comes first, so written output is the same on every device; the default-locale
        // format is added only when it differs, avoiding a duplicate.
        this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }

        // A third format is added when Platform.supportsJavaTime() is true; pattern-based adapters
        // never get it.
        if (Platform.supportsJavaTime()) {
            this.formats.add(DateFormats.forStyles(dateStyle, timeStyle));
        }

    }

    public DateTypeAdapter(DateType<T> dateType, String pattern) {
        this.dateType = DateTypes.wrap(dateType);
        this.formats.add(new SimpleDateFormat(pattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(new SimpleDateFormat(pattern));
        }

    }

    @Override
    public T read(ValueReader reader) throws IOException {
        // JSON null is consumed and yields null without touching the formats.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        Date date = this.parseDate(reader.nextString());
        return this.dateType.adjustDate(date);
    }

    @Override
    public void write(ValueWriter writer, Date date) throws IOException {
        if (date == null) {
            writer.nullValue();
        } else {
            synchronized(this.formats) {
                writer.value((this.formats.get(0)).format(date));
            }
        }
    }

    public final Date parseDate(String text) {
        // Each configured format is tried in order before the fallback parser.
        synchronized(this.formats) {
            for (DateFormat dateFormat : this.formats) {
                try {
                    // The first format that can parse the beginning of the text wins, because
                    // DateFormat.parse accepts trailing text it does not consume.
                    return dateFormat.parse(text);
                } catch (ParseException ignored) {
                }
            }
        }
        try {
            // If every format fails, the fallback starts at index 0, and its ParseException
            // becomes a JsonSyntaxException carrying the original text.
            return DateParser.parse(text, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(text, e);
        }
    }

    @Override
    public String toString() {
        // Describes the first format, by pattern for a SimpleDateFormat and by class name
        // otherwise.
        DateFormat dateFormat = this.formats.get(0);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        if (dateFormat instanceof SimpleDateFormat) {
            sb.append(((SimpleDateFormat) dateFormat).toPattern());
            sb.append("");
            return sb.toString();
        } else {
            sb.append(dateFormat.getClass().getSimpleName());
            sb.append("");
            return sb.toString();
        }
    }
}
