/*
 * Dispatches Flutter method-channel calls to a Player that records to a file path, reports state
 * codes on an event channel, and handles the audio permission request. Three fields carry state
 * between calls: player is created by the start branch and used by the other branches, which
 * return false or null while it is absent; pendingResult holds a permission call until
 * onRequestPermissionsResult answers it; eventSink is set and cleared by onListen and onCancel.
 * The start branch must run before pause, resume, stop, status or amplitude calls can do anything.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AudioRecorderPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Used for the cache directory, the permission check and request, and building FallbackPlayer.
     */
    public final Activity activity;

    /**
     * A permission call waiting for the system callback; it is cleared once answered and also by
     * releasePlayer, after which that call never gets an answer.
     */
    public MethodChannel.Result pendingResult;

    /**
     * Stays null until the first start call, and each later start call replaces it.
     */
    public Player player;

    /**
     * Events sent while this is null are dropped.
     */
    public EventChannel.EventSink eventSink;

    public AudioRecorderPlugin(Activity activity) {
        this.activity = activity;
    }

    public final void requestAudioPermission() {
        // The request code 1001 must match the value that onRequestPermissionsResult checks, or
        // the pending result is never completed.
        PermissionHelper.requestPermissions(activity, new String[]{ StringDecoder._se_v1("").intern() }, 1001);
    }

    public void releasePlayer() {
        // Closes the player but keeps the reference, so later calls still reach the closed
        // instance.
        if (player != null) player.close();
        pendingResult = null;
    }

    public final String createTempFile(MethodChannel.Result result) {
        // The error is reported through result here, and null tells the caller to return without
        // answering a second time.
        File outputDir = activity.getCacheDir();
        File outputFile;
        try {
            outputFile = File.createTempFile(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), outputDir);
        } catch (IOException e) {
            String error = e.getMessage(); // get error message
            result.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), error);
            e.printStackTrace();
            return null;
        }
        return outputFile.getPath();
    }

    public final void ensurePermission(MethodChannel.Result result) {
        // Without permission, the answer comes later from onRequestPermissionsResult; with it,
        // true is sent at once.
        if (!hasAudioPermission()) {
            pendingResult = result;
            requestAudioPermission();
        } else {
            result.success(true);
        }
    }

    public final boolean hasAudioPermission() {
        return PermissionChecker.checkSelfPermission(activity, StringDecoder._se_v1("").intern()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the first implementation that supports the given value, or null if none does.
     */
    public final Player createPlayer(String encoderKey) {
        Player player = new NativePlayer();
        if (player.isSupported(encoderKey)) {
            return player;
        }
        // FallbackPlayer is built only after NativePlayer turns the key down.
        player = new FallbackPlayer(activity);
        if (player.isSupported(encoderKey)) {
            return player;
        }
        return null;
    }

    /**
     * The codes sent are 1 after start or resume, 0 after pause and 2 after stop. Each is sent
     * only after result.success, so a call that throws emits no event.
     */
    public final void sendPlaybackEvent(int state) {
        if (eventSink != null) {
            eventSink.success(state);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        eventSink = sink;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // The argument name for the encoder key is shared by the start and support-check branches.
        String encoderKeyName = StringDecoder._se_v1("").intern();
        if (method.equals(StringDecoder._se_v1("").intern())) {
            // If there is no player, this reports false rather than an error.
            if (player != null) {
                result.success(player.isRecording());
            } else {
                result.success(false);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            if (player != null) {
                try {
                    player.resume();
                    result.success(null);
                    sendPlaybackEvent(1);
                } catch (Exception e) {
                    String errorCode = e.getMessage();
                    Throwable errorDetail = e.getCause();
                    // The exception message becomes the error message, and its cause becomes the
                    // error details.
                    result.error(StringDecoder._se_v1("").intern(), errorCode, errorDetail);
                }
            } else {
                result.success(null);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            if (player != null) {
                result.success(player.isPaused());
            } else {
                result.success(false);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            if (player != null) {
                try {
                    // The value stop returns is passed back to the Dart side as the call's result.
                    result.success(player.stop());
                    sendPlaybackEvent(2);
                } catch (Exception e) {
                    String errorCode = e.getMessage();
                    Throwable errorDetail = e.getCause();
                    result.error(StringDecoder._se_v1("").intern(), errorCode, errorDetail);
                }
            } else {
                result.success(null);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            if (player != null) {
                try {
                    player.pause();
                    result.success(null);
                    sendPlaybackEvent(0);
                } catch (Exception e) {
                    String errorCode = e.getMessage();
                    Throwable errorDetail = e.getCause();
                    result.error(StringDecoder._se_v1("").intern(), errorCode, errorDetail);
                }
            } else {
                result.success(null);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            String path = call.argument(StringDecoder._se_v1("").intern());
            // When no path argument is given, a temp file in the cache directory is used. If that
            // file cannot be made, the error has already been sent.
            if (path == null) {
                path = createTempFile(result);
                if (path == null) {
                    return;
                }
            }
            String encoderKey = call.argument(encoderKeyName);
            // These three arguments are unboxed to int, so each must be present in the call.
            int sampleRate = call.argument(StringDecoder._se_v1("").intern());
            int encoder = call.argument(StringDecoder._se_v1("").intern());
            int bitRate = call.argument(StringDecoder._se_v1("").intern());
            Map<String, Object> params = call.argument(StringDecoder._se_v1("").intern());
            // Any earlier player is replaced here without being closed.
            player = createPlayer(encoderKey);

            try {
                player.start(path, encoderKey, sampleRate, encoder, bitRate, params);
                result.success(null);
                sendPlaybackEvent(1);

            } catch (Exception e) {
                String errorCode = e.getMessage();
                Throwable errorDetail = e.getCause();
                result.error(StringDecoder._se_v1("").intern(), errorCode, errorDetail);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            String encoderKey = call.argument(encoderKeyName);
            Player candidate = createPlayer(encoderKey);
            // This is true only when NativePlayer or FallbackPlayer accepts the key; no recording
            // is started.
            result.success(candidate != null && candidate.isSupported(encoderKey));
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            ensurePermission(result);
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            // This branch does nothing but answer null.
            result.success(null);
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            if (player != null) {
                result.success(player.getAmplitude());
            } else {
                result.success(null);
            }
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            releasePlayer();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, and callbacks with no pending call, return false so other listeners
        // can handle them. An empty grantResults array, as from a cancelled dialog, answers false.
        if (requestCode == 1001 && pendingResult != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingResult.success(true);
            } else {
                pendingResult.success(false);
            }
            pendingResult = null;
            return true;
        }
        return false;
    }
}
