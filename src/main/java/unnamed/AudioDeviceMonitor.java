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
    public RouteCallback listener;

    public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
        super();
        Preconditions.checkNotNullParameter(audioManager, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(handler, StringDecoder._se_v1("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    @Override
    public boolean hasDevice(AudioRoute route) {
        Preconditions.checkNotNullParameter(route, StringDecoder._se_v1("").intern());
        AudioDeviceInfo[] devices = this.audioManager.getDevices(2);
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
        this.listener = listener;
        this.audioManager.registerAudioDeviceCallback(this, this.handler);
        return true;
    }

    public final AudioRoute toRoute(AudioDeviceInfo info) {
        Preconditions.checkNotNullParameter(info, StringDecoder._se_v1("").intern());
        return info.getType() != 7 && info.getType() != 8 ? (Build.VERSION.SDK_INT >= 31 && (info.getType() == 26 || info.getType() == 27) ? new AudioRoute.NamedRoute(info.getProductName().toString()) : (info.getType() != 3 && info.getType() != 4 && info.getType() != 22 ? (info.getType() == 1 ? new AudioRoute.EarpieceRoute(null, 1, null) : (info.getType() == 2 ? new AudioRoute.SpeakerRoute(null, 1, null) : null)) : new AudioRoute.HeadsetRoute(null, 1, null))) : new AudioRoute.NamedRoute(info.getProductName().toString());
    }

    public final boolean matchesRoute(AudioDeviceInfo info, AudioRoute route) {
        Preconditions.checkNotNullParameter(info, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(route, StringDecoder._se_v1("").intern());
        boolean matches;
        if (route instanceof AudioRoute.NamedRoute) {
            if (info.getType() != 7 && info.getType() != 8 && (Build.VERSION.SDK_INT < 31 || info.getType() != 26 && info.getType() != 27)) {
                matches = false;
            } else {
                matches = true;
            }
        } else if (route instanceof AudioRoute.SpeakerRoute) {
            matches = info.getType() == 2;
        } else if (route instanceof AudioRoute.EarpieceRoute) {
            matches = info.getType() == 1;
        } else {
            if (!(route instanceof AudioRoute.HeadsetRoute)) {
                throw new NoWhenBranchMatchedException();
            }

            if (info.getType() != 3 && info.getType() != 4 && (Build.VERSION.SDK_INT < 26 || info.getType() != 22)) {
                matches = false;
            } else {
                matches = true;
            }
        }

        return matches;
    }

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
                    RouteCallback callback = this.listener;
                    if (callback != null) {
                        callback.onRouteAdded(route);
                    }
                }
            }

        }
    }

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
