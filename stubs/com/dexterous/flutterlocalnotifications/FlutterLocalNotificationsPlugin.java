// Stand-in for the Flutter plugin com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin, whose code the tree lacks.
package com.dexterous.flutterlocalnotifications;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterLocalNotificationsPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
