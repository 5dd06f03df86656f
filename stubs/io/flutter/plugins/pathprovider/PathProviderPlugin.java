// Stand-in for the Flutter plugin io.flutter.plugins.pathprovider.PathProviderPlugin, whose code the tree lacks.
package io.flutter.plugins.pathprovider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PathProviderPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
