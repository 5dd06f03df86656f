// Stand-in for the Flutter embedding's engine plugin registry (the Flutter engine is a host no registry serves).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    void add(FlutterPlugin plugin);
}
