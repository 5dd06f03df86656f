/*
 * Checks how the audio device monitor turns output device changes from the platform audio manager
 * into route callbacks, and which device types map to routes at all. The shadow audio manager adds
 * and removes devices. Callbacks are posted through a main-looper handler, so the looper must be
 * idled before the recorded events are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class AudioDeviceMonitorTest {

    static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    @Test
    public void addedAndRemovedOutputsReachTheCallbackAsRoutes() {
        AudioManager audioManager =
                (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceMonitor monitor = new AudioDeviceMonitor(audioManager, new Handler(Looper.getMainLooper()));
        List<String> heard = new ArrayList<>();
        // startListening returns true here, and each callback records a sign and the route's
        // simple class name, so both the order and the kind of each event can be compared.
        assertTrue(monitor.startListening(new RouteCallback() {
            @Override
            public void onRouteAdded(AudioRoute route) {
                heard.add("+" + route.getClass().getSimpleName());
            }

            @Override
            public void onRouteRemoved(AudioRoute route) {
                heard.add("-" + route.getClass().getSimpleName());
            }
        }));
        AudioDeviceInfo headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET);
        shadowOf(audioManager).addOutputDevice(headset, true);
        // HDMI is added between the headset changes, yet no entry is expected for it, which
        // matches toRoute answering null for HDMI in the next test.
        shadowOf(audioManager).addOutputDevice(device(AudioDeviceInfo.TYPE_HDMI), true);
        shadowOf(audioManager).removeOutputDevice(headset, true);
        // Nothing is heard until this idle, because the monitor delivers its callbacks through the
        // main-looper handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("+HeadsetRoute", "-HeadsetRoute"), heard);
        // After the removal, no headset route is found among the current outputs.
        assertFalse(monitor.hasDevice(new AudioRoute.HeadsetRoute(null, 1, null)));
    }

    @Test
    public void theBuiltInEarpieceAndSpeakerAreTheirOwnRoutes() {
        AudioManager audioManager =
                (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceMonitor monitor = new AudioDeviceMonitor(audioManager, new Handler(Looper.getMainLooper()));
        // The built-in earpiece and speaker each map to their own route class, while HDMI maps to
        // no route.
        assertTrue(monitor.toRoute(device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)) instanceof AudioRoute.EarpieceRoute);
        assertTrue(monitor.toRoute(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)) instanceof AudioRoute.SpeakerRoute);
        assertNull(monitor.toRoute(device(AudioDeviceInfo.TYPE_HDMI)));

        // setOutputDevices replaces the whole list with a single speaker. hasDevice then accepts a
        // freshly built speaker route, so a match does not need the same instance; the earpiece
        // and a named route are not found.
        shadowOf(audioManager).setOutputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)));
        assertTrue(monitor.hasDevice(new AudioRoute.SpeakerRoute(null, 1, null)));
        assertFalse(monitor.hasDevice(new AudioRoute.EarpieceRoute(null, 1, null)));
        assertFalse(monitor.hasDevice(new AudioRoute.NamedRoute("bt")));
    }
}
