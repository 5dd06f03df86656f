/*
 * Holds a plugin's context and Flutter messenger until dispose sets both to null; after that
 * callers must not use them.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public class PluginHelper {
    public Context context;
    public BinaryMessenger messenger;

    public PluginHelper(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public void dispose() {
        context = null;
        messenger = null;
    }
}
