// Stand-in for the Flutter plugin unnamed.EnginePlugin25, whose code the tree lacks.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EnginePlugin25 implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
