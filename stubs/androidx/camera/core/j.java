// Stand-in for the camera library's minified camera-id source: b gives the id of the camera with a facing.
package androidx.camera.core;

public interface j {

    String b(CameraX.LensFacing lensFacing);
}
