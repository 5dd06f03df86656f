// Stand-in for the barcode scanner's CameraSettings (an AAR): c tells whether auto-focus is on.
package com.journeyapps.barcodescanner.camera;

public class CameraSettings {
    public boolean autoFocusEnabled = true;

    public boolean c() {
        return autoFocusEnabled;
    }
}
