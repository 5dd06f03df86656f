// Stand-in for the camera library's CameraX (minified alpha build): the lens facings, the default lens
// (l) and a camera's info by id (g), whose a(displayRotation) gives the sensor rotation in degrees,
// read from the platform's camera info.
package androidx.camera.core;

import android.hardware.Camera;

public final class CameraX {

    public enum LensFacing {
        FRONT,
        BACK
    }

    public static LensFacing l() {
        return LensFacing.BACK;
    }

    public static Info g(String cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(cameraId), info);
        return new Info(info.orientation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static final class Info {
        public final int sensorOrientation;
        public final boolean front;

        Info(int sensorOrientation, boolean front) {
            this.sensorOrientation = sensorOrientation;
            this.front = front;
        }

        /** The sensor's rotation relative to the display rotation (a Surface.ROTATION_* value). */
        public int a(int displayRotation) {
            int degrees = displayRotation * 90;
            return front ? (sensorOrientation + degrees) % 360 : (sensorOrientation - degrees + 360) % 360;
        }
    }
}
