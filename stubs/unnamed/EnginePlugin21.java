// Stand-in for the Flutter plugin unnamed.EnginePlugin21, whose code the tree lacks.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EnginePlugin21 implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
