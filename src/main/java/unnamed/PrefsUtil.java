/*
 * Reads and writes single string values in one private SharedPreferences file; each public method
 * looks the file up again through prefs, so callers need only a Context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/** String values in the app's private preferences file of the signed-file cache. */
public final class PrefsUtil {
    public static final String FILE_NAME = StringDecoder._se_v1("").intern();

    public static String getString(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later getString in this process already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
