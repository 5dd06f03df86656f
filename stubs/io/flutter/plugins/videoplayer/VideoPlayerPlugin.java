// Stand-in for the Flutter plugin io.flutter.plugins.videoplayer.VideoPlayerPlugin, whose code the tree lacks.
package io.flutter.plugins.videoplayer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class VideoPlayerPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
