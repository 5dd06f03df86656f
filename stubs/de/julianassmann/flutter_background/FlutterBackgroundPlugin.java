// Stand-in for the Flutter plugin de.julianassmann.flutter_background.FlutterBackgroundPlugin, whose code the tree lacks.
package de.julianassmann.flutter_background;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterBackgroundPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
