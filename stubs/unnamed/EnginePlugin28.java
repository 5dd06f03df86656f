// Stand-in for the Flutter plugin unnamed.EnginePlugin28, whose code the tree lacks.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EnginePlugin28 implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
