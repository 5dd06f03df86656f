// Stand-in for the Flutter plugin io.flutter.plugins.urllauncher.UrlLauncherPlugin, whose code the tree lacks.
package io.flutter.plugins.urllauncher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class UrlLauncherPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
