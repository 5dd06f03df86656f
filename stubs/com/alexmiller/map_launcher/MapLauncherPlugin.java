// Stand-in for the Flutter plugin com.alexmiller.map_launcher.MapLauncherPlugin, whose code the tree lacks.
package com.alexmiller.map_launcher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MapLauncherPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
