// Stand-in for the Flutter plugin io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin, whose code the tree lacks.
package io.openim.live.alert.flutter_openim_live_alert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterOpenimLiveAlertPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
