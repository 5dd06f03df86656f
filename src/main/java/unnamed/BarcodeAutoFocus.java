/*
 * Keeps the camera refocusing at intervals while active. start() clears the stopped flag and
 * requests a focus; when the camera reports back, the callback hops onto the handler, clears the
 * focusing flag and schedules a message 2000 ms later, whose handling requests focus again. The
 * stopped and focusing flags gate every request, so only one focus request is outstanding at a
 * time and stop() ends the cycle. Focusing is attempted only when settings.c() returns true and
 * the camera's current focus mode is one of the entries in FOCUS_MODES.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.H7eed4a13;

import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Manages the auto-focus of the camera.
 */

public final class BarcodeAutoFocus {
    public static final String TAG = "";
    /**
     * Focus modes in which auto-focus is attempted, filled once by the static block with two
     * entries.
     */
    public static final Collection<String> FOCUS_MODES = new ArrayList<>(2);

    static {
        FOCUS_MODES.add(H7eed4a13._se_v1("").intern());
        FOCUS_MODES.add(H7eed4a13._se_v1("").intern());
    }

    public final Camera camera;
    public boolean stopped;
    public boolean focusing;
    public final boolean autoFocusSupported;
    
    /**
     * The what-code of the retry message; the handler callback acts only on messages carrying it.
     */
    public int focusMessageId = 1;

    public Handler handler;

    public final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Other message codes return false so the handler's default handling still sees them.
            if (message.what == BarcodeAutoFocus.this.focusMessageId) {
                startAutoFocus();
                return true;
            } else {
                return false;
            }
        }
    };

    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        private void finishFocus() {
            focusing = false;
            postFocusRetry();
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The success flag is ignored, so a failed focus is retried on the same schedule as a
            // successful one.
            handler.post(this::finishFocus);
        }
    };

    public BarcodeAutoFocus(Camera camera, CameraSettings settings) {
        this.camera = camera;

        // Only the mode in effect when the object is built counts; later mode changes do not
        // update autoFocusSupported.
        String currentFocusMode = camera.getParameters().getFocusMode();
        boolean autoFocusable = settings.c()
                && FOCUS_MODES.contains(currentFocusMode);

        Log.i(TAG, H7eed4a13._se_v1("").intern() + currentFocusMode + H7eed4a13._se_v1("").intern() + autoFocusable);

        this.autoFocusSupported = autoFocusable;

        // Begin trying to focus
        handler = new Handler(handlerCallback);
        // The Handler built without a Looper binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one.
        start();
    }

    public final synchronized void postFocusRetry() {
        // The hasMessages check keeps retries from piling up when several paths ask for one before
        // the first fires.
        if (!stopped && !handler.hasMessages(focusMessageId)) {
            handler.sendMessageDelayed(handler.obtainMessage(focusMessageId), 2000L);
        }
    }

    public final void cancelScheduledFocus() {
        handler.removeMessages(focusMessageId);
    }

    public final void startAutoFocus() {
        // A call while a request is in flight or after stop() does nothing, which keeps requests
        // from overlapping.
        if (autoFocusSupported && !stopped && !focusing) {
            try {
                camera.autoFocus(autoFocusCallback);
                // The flag is set only after autoFocus returns; if it throws, the flag stays false
                // and a retry is scheduled instead.
                focusing = true;
            } catch (RuntimeException e) {
                Log.w(TAG, H7eed4a13._se_v1("").intern(), e);
                postFocusRetry();
            }
        }
    }

    public void start() {
        stopped = false;
        startAutoFocus();
    }

    public void stop() {
        stopped = true;
        focusing = false;
        cancelScheduledFocus();

        // Cancelling is skipped when focus was never supported, since no request could have been
        // made.
        if (autoFocusSupported) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w(TAG, H7eed4a13._se_v1("").intern(), e);
            }
        }
    }
}
