// Stand-in for the Flutter plugin unnamed.EnginePlugin25, whose code the tree lacks: the audio-recorder
// plugin that owns unnamed.AudioRecorderPlugin. Attached to the activity, it creates the handler for the
// activity, sets it on its method and event channels and registers it for permission results.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class EnginePlugin25 implements FlutterPlugin, ActivityAware {
    public static final String METHOD_CHANNEL = "recorder";
    public static final String EVENT_CHANNEL = "recorder/events";

    private BinaryMessenger messenger;
    private ActivityPluginBinding activityBinding;
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    public AudioRecorderPlugin recorder;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        messenger = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        recorder = new AudioRecorderPlugin(binding.getActivity());
        methodChannel = new MethodChannel(messenger, METHOD_CHANNEL);
        methodChannel.setMethodCallHandler(recorder);
        eventChannel = new EventChannel(messenger, EVENT_CHANNEL);
        eventChannel.setStreamHandler(recorder);
        binding.addRequestPermissionsResultListener(recorder);
    }

    @Override
    public void onDetachedFromActivity() {
        activityBinding.removeRequestPermissionsResultListener(recorder);
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        recorder.releasePlayer();
        recorder = null;
        activityBinding = null;
    }
}
