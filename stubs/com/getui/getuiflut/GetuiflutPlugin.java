// Stand-in for the Flutter plugin com.getui.getuiflut.GetuiflutPlugin, whose code the tree lacks.
package com.getui.getuiflut;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class GetuiflutPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
