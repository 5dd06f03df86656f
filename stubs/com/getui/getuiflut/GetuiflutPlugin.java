// Stand-in for the Flutter plugin com.getui.getuiflut.GetuiflutPlugin, whose code the tree lacks; like the plugin, it starts the push SDK when the engine attaches it.
package com.getui.getuiflut;

import com.igexin.sdk.PushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class GetuiflutPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PushManager.getInstance().initialize(binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
