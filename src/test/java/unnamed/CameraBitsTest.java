/*
 * Checks camera helpers without real hardware: the analysis config provider, barcode autofocus
 * timing on a shadow camera, the orientation tracker and the candidate ranker. Focus timing is
 * driven by idling the main looper. The ranker test supplies its own score to see which candidate
 * pickBest returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import androidx.camera.core.CameraX;
import androidx.camera.core.o0;

import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraBitsTest {

    @Test
    public void theAnalysisConfigKeepsItsLensAndTemplatesWithoutAWindowManager() {
        // The lens lambda answers camera id "0" for any lens; the second provider below answers
        // null instead.
        CameraConfigProvider provider = new CameraConfigProvider(lens -> "0", RuntimeEnvironment.getApplication());
        // getSystemService("") gives no window manager: the rotation and ratio are left unset, and that is logged.
        assertNull(provider.windowManager);
        // The config for FRONT gets template 1 for both session and capture and the shared default
        // option singletons, with rotation -1 and a null ratio because there is no window manager.
        o0 config = provider.a(CameraX.LensFacing.FRONT);
        assertEquals(CameraX.LensFacing.FRONT, config.lensFacing);
        assertEquals(1, config.sessionConfig.template);
        assertEquals(1, config.captureConfig.template);
        assertSame(SessionOptionDefaults.INSTANCE, config.sessionOptions);
        assertSame(CaptureOptionDefaults.INSTANCE, config.captureOptions);
        assertEquals(-1, config.targetRotation);
        assertNull(config.targetAspectRatio);

        // Without a camera for the lens the lens is not set.
        assertNull(new CameraConfigProvider(lens -> null, RuntimeEnvironment.getApplication()).a(null).lensFacing);
    }

    @Test
    public void autoFocusRunsAgainTwoSecondsAfterEachFocusUntilStopped() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode("");
        camera.setParameters(parameters);
        // Construction already starts a focus cycle, so focusing is true before any callback
        // arrives.
        BarcodeAutoFocus focus = new BarcodeAutoFocus(camera, new CameraSettings());
        assertTrue(focus.autoFocusSupported);
        assertTrue(focus.focusing);
        // Delivering the callback and idling ends the cycle. A follow-up is posted 2000 ms later,
        // which idleFor reaches, so focusing is true again.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(focus.focusing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(focus.focusing);

        // stop clears the flag and removes the pending focus message, so no further cycle starts.
        focus.stop();
        assertFalse(focus.focusing);
        assertFalse(focus.handler.hasMessages(focus.focusMessageId));

        CameraSettings off = new CameraSettings();
        off.autoFocusEnabled = false;
        // With autoFocusEnabled false, the same camera is not treated as supporting autofocus.
        assertFalse(new BarcodeAutoFocus(camera, off).autoFocusSupported);
    }

    @Test
    public void orientationTrackingStopsAtTheMissingWindowManager() {
        OrientationTracker tracker = new OrientationTracker();
        // start throws NullPointerException here, yet stop must still work afterwards and leaves
        // no listener behind.
        assertThrows(NullPointerException.class,
                () -> tracker.start(RuntimeEnvironment.getApplication(), rotation -> { }));
        tracker.stop();
        assertNull(tracker.orientationListener);
    }

    @Test
    public void theRankerPicksTheHighestScore() {
        // The score is minus the distance between left edges, so the candidate with the closer
        // left edge scores higher.
        CandidateRanker ranker = new CandidateRanker() {
            @Override
            public float score(z61 a, z61 b) {
                return -Math.abs(a.bounds.left - b.bounds.left);
            }

            @Override
            public Rect intersectionRect(z61 a, z61 b) {
                return null;
            }
        };
        z61 near = new z61(new Rect(9, 0, 10, 10));
        z61 far = new z61(new Rect(50, 0, 60, 10));
        z61 target = new z61(new Rect(10, 0, 20, 10));
        // near has left 9, distance 1, score -1; far has left 50, distance 40, score -40. pickBest
        // returns near, the higher score, even though far comes first in the list.
        assertSame(near, ranker.pickBest(new ArrayList<>(Arrays.asList(far, near)), target));
    }
}
