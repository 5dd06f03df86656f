/*
 * Reads the config asset once into a JsonConfig and wraps it in Options of type FIRST, whose
 * string lookups go to that JsonConfig.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

/** Loads the default options from the app's JSON config asset. */
public final class OptionsHelper {
    public static final String CONFIG_ASSET = StringDecoder._se_v1("").intern();

    public static Options load(Context context) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(CONFIG_ASSET);
        } catch (IOException e) {
            Logger2.debug(OptionsHelper.class.getSimpleName(), e.toString());
        }
        final JsonConfig config = new JsonConfig(stream);
        // The stream is closed as soon as the JsonConfig is built; the returned Options hold only
        // the config.
        IoUtils3.closeQuietly(stream);
        return new Options() {
            /** The name of the default instance, as ConfigInstance.getDefault() asks for it. */
            @Override
            public String getName() {
                return "";
            }

            @Override
            public ConfigType getType() {
                return ConfigType.FIRST;
            }

            @Override
            public String getString(String key) {
                // null is passed as the default for keys the config lacks.
                return config.getString(key, null);
            }
        };
    }
}
