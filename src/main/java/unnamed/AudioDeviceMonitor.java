/*
 * Translates Android audio output devices into AudioRoute values and reports them to a single
 * RouteCallback. hasDevice polls the current output devices and asks matchesRoute whether any of
 * them fits the requested route. startListening registers this object with the AudioManager so
 * that add and remove events arrive on the given handler. Those events pass through toRoute, which
 * drops device types it does not recognize, and the remaining routes go to the listener stored by
 * startListening.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

public final class AudioDeviceMonitor extends AudioDeviceCallback implements AudioRouteMonitor {
    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * Set by startListening and read again for each delivered route; while it is null, device
     * events are still converted but nothing is reported.
     */
    public RouteCallback listener;

    public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
        super();
        Preconditions.checkNotNullParameter(audioManager, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(handler, StringDecoder._se_v1("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    /**
     * Polls the current output devices instead of relying on received events, so it does not
     * depend on startListening having been called. The loop stops at the first device matchesRoute
     * accepts, and an empty device array yields false.
     */
    @Override
    public boolean hasDevice(AudioRoute route) {
        Preconditions.checkNotNullParameter(route, StringDecoder._se_v1("").intern());
        AudioDeviceInfo[] devices = this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        Preconditions.checkNotNull(devices, StringDecoder._se_v1("").intern());
        boolean found = false;

        for (AudioDeviceInfo device : devices) {
            Preconditions.checkNotNull(device, StringDecoder._se_v1("").intern());
            if (this.matchesRoute(device, route)) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    public boolean startListening(RouteCallback listener) {
        Preconditions.checkNotNullParameter(listener, StringDecoder._se_v1("").intern());
        // The listener is stored before registering because, once registered, the AudioManager can
        // call onAudioDevicesAdded right away with the devices already connected. A route arriving
        // while the field is still null would be dropped.
        this.listener = listener;
        this.audioManager.registerAudioDeviceCallback(this, this.handler);
        return true;
    }

    /**
     * Maps a device to a route by its type. Bluetooth SCO and A2DP devices, and BLE headsets or
     * speakers on Android S and later, become a NamedRoute carrying the product name. Wired
     * headsets, wired headphones and USB headsets become a HeadsetRoute, and the built-in earpiece
     * and speaker get their own routes. Any other type, such as HDMI, returns null so that callers
     * can skip it.
     */
    public final AudioRoute toRoute(AudioDeviceInfo info) {
        Preconditions.checkNotNullParameter(info, StringDecoder._se_v1("").intern());
        return info.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO && info.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (info.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || info.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER) ? new AudioRoute.NamedRoute(info.getProductName().toString()) : (info.getType() != AudioDeviceInfo.TYPE_WIRED_HEADSET && info.getType() != AudioDeviceInfo.TYPE_WIRED_HEADPHONES && info.getType() != AudioDeviceInfo.TYPE_USB_HEADSET ? (info.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE ? new AudioRoute.EarpieceRoute(null, 1, null) : (info.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER ? new AudioRoute.SpeakerRoute(null, 1, null) : null)) : new AudioRoute.HeadsetRoute(null, 1, null))) : new AudioRoute.NamedRoute(info.getProductName().toString());
    }

    /**
     * Tests by device type only, so a NamedRoute matches any Bluetooth output device, or any BLE
     * one on S and later, whatever product name the route carries. A route of any other subtype
     * throws NoWhenBranchMatchedException.
     */
    public final boolean matchesRoute(AudioDeviceInfo info, AudioRoute route) {
        Preconditions.checkNotNullParameter(info, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(route, StringDecoder._se_v1("").intern());
        boolean matches;
        if (route instanceof AudioRoute.NamedRoute) {
            if (info.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO && info.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_A2DP && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || info.getType() != AudioDeviceInfo.TYPE_BLE_HEADSET && info.getType() != AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
                matches = false;
            } else {
                matches = true;
            }
        } else if (route instanceof AudioRoute.SpeakerRoute) {
            matches = info.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
        } else if (route instanceof AudioRoute.EarpieceRoute) {
            matches = info.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        } else {
            if (!(route instanceof AudioRoute.HeadsetRoute)) {
                throw new NoWhenBranchMatchedException();
            }

            // A USB headset counts as a headset here only on Android O and later; on older
            // versions only wired headsets and wired headphones match.
            if (info.getType() != AudioDeviceInfo.TYPE_WIRED_HEADSET && info.getType() != AudioDeviceInfo.TYPE_WIRED_HEADPHONES && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || info.getType() != AudioDeviceInfo.TYPE_USB_HEADSET)) {
                matches = false;
            } else {
                matches = true;
            }
        }

        return matches;
    }

    /**
     * Runs on the handler passed at registration. A null array is ignored, and devices that
     * toRoute cannot map are dropped before the listener sees anything. The listener therefore
     * gets one onRouteAdded call per recognized device.
     */
    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        super.onAudioDevicesAdded(addedDevices);
        if (addedDevices != null) {
            Collection<AudioRoute> addedRoutes = new ArrayList<>();

            for (AudioDeviceInfo device : addedDevices) {
                AudioRoute route = this.toRoute(device);
                if (route != null) {
                    addedRoutes.add(route);
                }
            }

            Iterable<AudioRoute> routes = (Iterable<AudioRoute>) Iterables.asIterable(addedRoutes);
            if (routes != null) {
                for (AudioRoute route : routes) {
                    // The field is read again for every route, so no call is made while no
                    // listener has been set.
                    RouteCallback callback = this.listener;
                    if (callback != null) {
                        callback.onRouteAdded(route);
                    }
                }
            }

        }
    }

    /**
     * Mirrors onAudioDevicesAdded: removed devices pass through toRoute, unrecognized ones are
     * skipped, and each remaining route is reported through onRouteRemoved. Each route is rebuilt
     * from the removed device rather than looked up from an earlier add event.
     */
    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        super.onAudioDevicesRemoved(removedDevices);
        if (removedDevices != null) {
            Collection<AudioRoute> removedRoutes = new ArrayList<>();

            for (AudioDeviceInfo device : removedDevices) {
                AudioRoute route = this.toRoute(device);
                if (route != null) {
                    removedRoutes.add(route);
                }
            }

            Iterable<AudioRoute> routes = (Iterable<AudioRoute>) Iterables.asIterable(removedRoutes);
            if (routes != null) {
                for (AudioRoute route : routes) {
                    RouteCallback callback = this.listener;
                    if (callback != null) {
                        callback.onRouteRemoved(route);
                    }
                }
            }

        }
    }
}
