/*
 * Watches orientation sensor events and tells an OrientationListener when the default display's
 * rotation changes. start replaces any earlier session, enables an OrientationEventListener and
 * caches the current rotation. Each sensor event reads the display rotation again and reports only
 * a change from the cached value. stop disables the sensor and clears the references, so later
 * events are ignored.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringDecoder;

public class OrientationTracker {

    /**
     * Last rotation seen, seeded in start so that the first sensor event does not report the
     * starting rotation as a change.
     */
    public int rotation;
    public OrientationListener listener;
    public WindowManager windowManager;
    public OrientationEventListener orientationListener;

    public void start(final Context context, final OrientationListener listener) {
        // Stopping first disables any earlier sensor listener, so two never run at once.
        stop();
        // The application context is used for both the system service and the sensor listener, so
        // the passed context itself is not kept.
        final Context applicationContext = context.getApplicationContext();
        this.listener = listener;
        windowManager = (WindowManager) applicationContext.getSystemService(
            StringDecoder._se_v1("").intern());
        orientationListener = new OrientationEventListener(applicationContext, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                WindowManager windowManager = OrientationTracker.this.windowManager;
                OrientationListener orientationListener = OrientationTracker.this.listener;
                // After stop has cleared the fields, events that still arrive return here without
                // reporting anything.
                if (OrientationTracker.this.windowManager == null || orientationListener == null) {
                    return;
                }
                Display display = windowManager.getDefaultDisplay();
                int rotation = display.getRotation();
                // Only report actual changes of the display rotation.
                if (rotation != OrientationTracker.this.rotation) {
                    OrientationTracker.this.rotation = rotation;
                    orientationListener.onRotationChanged(rotation);
                }
            }
        };
        orientationListener.enable();
        Display display = windowManager.getDefaultDisplay();
        rotation = display.getRotation();
    }

    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
        windowManager = null;
        listener = null;
    }
}
