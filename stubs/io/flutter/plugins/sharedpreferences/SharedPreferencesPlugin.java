// Stand-in for the Flutter plugin io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin, whose code the tree lacks.
package io.flutter.plugins.sharedpreferences;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SharedPreferencesPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
