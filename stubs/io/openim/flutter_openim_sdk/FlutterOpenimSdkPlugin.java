// Stand-in for the Flutter plugin io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin, whose code the tree lacks.
package io.openim.flutter_openim_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterOpenimSdkPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
