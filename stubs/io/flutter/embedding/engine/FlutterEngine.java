// Stand-in for the Flutter engine (a host no registry serves): it attaches each added plugin at once
// with a binding that holds the application context and the in-memory messenger.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPlugin.FlutterPluginBinding binding;
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    private final PluginRegistry registry;

    public FlutterEngine(Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
        registry = plugin -> {
            plugins.add(plugin);
            plugin.onAttachedToEngine(binding);
        };
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
