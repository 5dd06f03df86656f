// Stand-in for the Flutter plugin com.cloudwebrtc.webrtc.FlutterWebRTCPlugin, whose code the tree lacks.
package com.cloudwebrtc.webrtc;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterWebRTCPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
