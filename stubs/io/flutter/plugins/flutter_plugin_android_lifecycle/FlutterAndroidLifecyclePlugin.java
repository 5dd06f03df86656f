// Stand-in for the Flutter plugin io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin, whose code the tree lacks.
package io.flutter.plugins.flutter_plugin_android_lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterAndroidLifecyclePlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
