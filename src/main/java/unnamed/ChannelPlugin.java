/*
 * Shares one map of arguments across every attached Flutter engine through a method channel. Each
 * attach creates a channel and a helper and adds the instance to the static instances list, and
 * detach undoes these in turn and removes it. One method stores its first argument as the static
 * args and broadcasts it to every registered instance, while another returns the stored map.
 * Because args and instances are static, every instance sees the same values.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Static, so a map stored through one engine's channel is what every other instance returns;
     * it stays null until the first store call.
     */
    public static Map<?, ?> args;
    public static List<ChannelPlugin> instances = new ArrayList<>();
    public MethodChannel channel;
    public PluginHelper helper;

    /**
     * Invokes the method on each registered instance's channel, building a fresh ArrayList from
     * the varargs for each call rather than passing the fixed-size Arrays view.
     */
    public final void broadcast(String method, Object... arguments) {
        for (ChannelPlugin instance : instances) {
            instance.channel.invokeMethod(method, new ArrayList(Arrays.asList(arguments)));
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        channel = new MethodChannel(messenger, StringDecoder.decode("").intern());
        channel.setMethodCallHandler(this);
        helper = new PluginHelper(flutterPluginBinding.getApplicationContext(), messenger);
        // Registration comes last, after channel and helper are set, so a broadcast never finds
        // this instance with a null channel.
        instances.add(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Unhooking the handler stops further calls reaching this instance, and removing it from
        // instances keeps broadcast from touching the channel once it is null.
        channel.setMethodCallHandler(null);
        channel = null;
        helper.dispose();
        helper = null;
        instances.remove(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The store branch reads only element 0 and casts it to a map, so an empty list or a
        // non-map first element throws here.
        List<?> argList = ((List<?>) call.arguments);
        String method = call.method;
        if (method.equals(StringDecoder.decode("").intern())) {
            args = (Map) argList.get(0);
            // The caller gets its reply before the broadcast, and the broadcast also reaches the
            // instance that received the call.
            result.success(null);
            // Notify every attached engine of the new values
            broadcast(StringDecoder.decode("").intern(), args);
        } else if (method.equals(StringDecoder.decode("").intern())) {
            result.success(args);
        } else {
            result.notImplemented();
        }
    }
}
