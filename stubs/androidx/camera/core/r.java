// Stand-in for the camera library's minified use-case config provider.
package androidx.camera.core;

public interface r<C> {

    C a(CameraX.LensFacing lensFacing);
}
