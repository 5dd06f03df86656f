// Stand-in for the Flutter plugin io.flutter.plugins.imagepicker.ImagePickerPlugin, whose code the tree lacks.
package io.flutter.plugins.imagepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ImagePickerPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
