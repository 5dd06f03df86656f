// Stand-in for the Flutter plugin com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin, whose code the tree lacks.
package com.pichillilorenzo.flutter_inappwebview;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class InAppWebViewFlutterPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
