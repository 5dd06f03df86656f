// Stand-in for the Flutter plugin io.flutter.plugins.camera.CameraPlugin, whose code the tree lacks.
package io.flutter.plugins.camera;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class CameraPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
