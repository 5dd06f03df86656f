/*
 * Turns the row a cursor currently points at into a list of boxed Java values, choosing each
 * column's getter from the type the cursor reports. When the debug flag is on, it also logs every
 * value with its runtime type. It also parses Locales from language tags.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CursorUtils
{
    /**
     * Reads columns 0 through columnCount-1 of the current row without moving the cursor, so the
     * caller must position it first. Entry i holds column i, and null columns add null entries.
     */
    public static List<Object> readRows(final Cursor cursor, final int columnCount) {
        final ArrayList list = new ArrayList<Object>(columnCount);
        for (int i = 0; i < columnCount; ++i) {
            final Object value = readValue(cursor, i);
            if (DebugFlags.DEBUG) {
                String typeName = null;
                final String typeSuffix = StringDecoder.decode("").intern();
                if (value != null) {
                    // Arrays are logged by their component type, so a blob column shows byte
                    // rather than an array class name.
                    if (value.getClass().isArray()) {
                        typeName = StringDecoder.decode("").intern() + value.getClass()
                            .getComponentType()
                            .getName() + typeSuffix;
                    }
                    else {
                        typeName = value.getClass().getName();
                    }
                }
                final String message = StringDecoder.decode("").intern() + i + StringDecoder.decode("").intern() + cursor.getType(i) + StringDecoder.decode("").intern()
                    + value + ((typeName == null) ? "" : (StringDecoder.decode("").intern() + typeName + typeSuffix));
                Log.d(StringDecoder.decode("").intern(), message);
            }
            list.add(value);
        }
        return list;
    }
    
    public static Object readValue(final Cursor cursor, final int columnIndex) {
        // Codes follow Cursor's FIELD_TYPE constants: 1 is an integer read as Long, 2 a float read
        // as Double, 3 a string and 4 a blob read as byte[]. Code 0 (null) and any other code give
        // null.
        switch (cursor.getType(columnIndex)) {
            default: {
                return null;
            }
            case 4: {
                return cursor.getBlob(columnIndex);
            }
            case 3: {
                return cursor.getString(columnIndex);
            }
            case 2: {
                return cursor.getDouble(columnIndex);
            }
            case 1: {
                return cursor.getLong(columnIndex);
            }
        }
    }
    /**
     * Parses a BCP 47 tag; toLocale below only delegates here.
     */
    public static Locale parseLocale(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }
    public static Locale toLocale(String string) {
        return parseLocale(string);
    }
}
