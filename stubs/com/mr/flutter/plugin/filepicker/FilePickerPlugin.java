// Stand-in for the Flutter plugin com.mr.flutter.plugin.filepicker.FilePickerPlugin, whose code the tree lacks.
package com.mr.flutter.plugin.filepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FilePickerPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
