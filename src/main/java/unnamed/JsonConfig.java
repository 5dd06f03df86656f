package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Object for working with arbitrary config parameters. */
public class JsonConfig implements ConfigReader {

  public final JSONObject json;

  /** Create a JsonConfig by attempting to parse the contents of the provided inputStream. */
  public JsonConfig(final InputStream inputStream) {
    json = parseStream(inputStream);
  }

  /**
   * Parses a raw json file to a JSONObject.
   *
   * @param inputStream File to parse as raw json
   * @return A JSONObject of parsed data, or an empty one if reading or parsing fails
   */
  public final JSONObject parseStream(final InputStream inputStream) {
    final String TAG = StringDecoder.decode("").intern();
    if (inputStream != null) {
      try {
        final String content =
            StreamUtils.readString(inputStream, StringDecoder.decode("").intern());
        return new JSONObject(content);
      } catch (IOException exIo) {
        Log.e(TAG, StringDecoder.decode("").intern());
      } catch (JSONException exJson) {
        Log.e(TAG, StringDecoder.decode("").intern());
      }
    }

    return new JSONObject();
  }

  /**
   * Gets the string value at given path.
   *
   * @param path The separated path; its first component is skipped
   * @param defaultValue The default value
   * @return The string value
   */
  @Override
  public String getString(final String path, final String defaultValue) {
    final String separator = StringDecoder.decode("").intern();
    if (path.endsWith(separator)) {
      return defaultValue;
    }

    final String[] pathComponents = path.split(separator);
    JSONObject next = null;

    try {
      next = json;
      for (int i = 1; i < pathComponents.length; i++) {
        if (i == pathComponents.length - 1) {
          return next.get(pathComponents[i]).toString();
        }
        next = next.getJSONObject(pathComponents[i]);
      }
    } catch (JSONException exJson) {
      final String message = StringDecoder.decode("").intern() + path;
      Log.w(StringDecoder.decode("").intern(), message);
    }

    return defaultValue;
  }

  @Override
  public String toString() {
    int jsonHash = json.toString().hashCode();
    return StringDecoder.decode("").intern() + jsonHash + "";
  }
}
