/*
 * Drives the recorder plugin through the real activity. Setup builds MainActivity, takes its
 * engine and finds the EnginePlugin25 among the engine's plugins; teardown destroys the activity.
 * The tests call the method and event channels through the engine's Dart executor, which keeps
 * what is sent back, and follow a permission request from the recorder through the activity's
 * result callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.program.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderPluginTest {
    private ActivityController<MainActivity> controller;
    private FlutterEngine engine;
    private EnginePlugin25 owner;

    /**
     * Collects every outcome in order: success values as they are, errors as "error " plus the
     * message, and notImplemented as a marker string, so a test reads the answer from
     * values.get(0).
     */
    static final class Answer implements MethodChannel.Result {
        final List<Object> values = new ArrayList<>();

        @Override
        public void success(Object result) {
            values.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            values.add("error " + errorMessage);
        }

        @Override
        public void notImplemented() {
            values.add("notImplemented");
        }
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        engine = controller.get().getFlutterEngine();
        // findFirst().get() throws when no EnginePlugin25 was registered, so setup itself fails in
        // that case.
        owner = (EnginePlugin25) engine.plugins.stream().filter(p -> p instanceof EnginePlugin25).findFirst().get();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    @Test
    public void theChannelAnswersTheFirstMethodAndEventsReachDart() {
        DartExecutor dart = engine.getDartExecutor();
        Answer answer = new Answer();
        // Every method name is hidden (""), so a call takes the first branch: isRecording, false without a player.
        assertTrue(dart.call(EnginePlugin25.METHOD_CHANNEL, new MethodCall("", null), answer));
        assertEquals(false, answer.values.get(0));

        // listen on the event channel installs the event sink. sendPlaybackEvent then goes out as
        // a "success" message holding the value, which is read back as the last entry of
        // dart.sent.
        assertTrue(dart.call(EnginePlugin25.EVENT_CHANNEL, new MethodCall("listen", null), answer));
        owner.recorder.sendPlaybackEvent(2);
        MethodCall event = dart.sent.get(dart.sent.size() - 1);
        assertEquals("success", event.method);
        assertEquals(2, event.arguments);
        // cancel clears the sink, so later playback events have nowhere to go.
        dart.call(EnginePlugin25.EVENT_CHANNEL, new MethodCall("cancel", null), answer);
        assertNull(owner.recorder.eventSink);
    }

    @Test
    public void aPermissionResultFromTheActivityAnswersThePendingRequest() {
        Answer answer = new Answer();
        // Without a granted permission, ensurePermission asks the activity with request code 1001
        // and keeps the result pending, so nothing is answered yet.
        owner.recorder.ensurePermission(answer);
        assertTrue(answer.values.isEmpty());
        assertEquals(1001, shadowOf(controller.get()).getLastRequestedPermission().requestCode);

        // The activity forwards the result to the recorder: a granted code answers true and clears
        // pendingResult.
        controller.get().onRequestPermissionsResult(1001, new String[] {""},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(true, answer.values.get(0));
        assertNull(owner.recorder.pendingResult);
        // Once answered, a later result is not taken.
        assertFalse(owner.recorder.onRequestPermissionsResult(1001, new String[0], new int[0]));
    }

    @Test
    public void aDeniedOrOtherRequestIsAnsweredOrLeft() {
        Answer answer = new Answer();
        owner.recorder.ensurePermission(answer);
        // Another request code is not handled (false) and leaves the result pending. Code 1001
        // with an empty grant array is handled and answers false, since nothing was granted.
        assertFalse(owner.recorder.onRequestPermissionsResult(7, new String[0], new int[0]));
        assertTrue(owner.recorder.onRequestPermissionsResult(1001, new String[0], new int[0]));
        assertEquals(false, answer.values.get(0));
    }
}
