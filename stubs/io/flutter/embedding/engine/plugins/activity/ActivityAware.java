// Stand-in for the Flutter embedding's ActivityAware (the Flutter engine is a host no registry serves).
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
