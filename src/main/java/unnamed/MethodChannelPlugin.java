/*
 * A Flutter plugin that opens one method channel when attached to the engine, with itself as the
 * handler, and clears that handler on detach. Every call it receives is answered as not
 * implemented, whatever the method name or arguments.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Preconditions.checkNotNullParameter(flutterPluginBinding, StringDecoder._se_v1("").intern());
        (this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), StringDecoder._se_v1("").intern())).setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Preconditions.checkNotNullParameter(flutterPluginBinding, StringDecoder._se_v1("").intern());
        MethodChannel methodChannel = this.channel;
        // A detach without a prior attach leaves channel null, which is reported through
        // Preconditions.throwUninitializedPropertyAccessException.
        if (methodChannel == null) {
            Preconditions.throwUninitializedPropertyAccessException(StringDecoder._se_v1("").intern());
            methodChannel = null;
        }
        // The channel object itself is kept; only its handler is cleared.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Preconditions.checkNotNullParameter(methodCall, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(result, StringDecoder._se_v1("").intern());
        result.notImplemented();
    }
}
