// Stand-in for the camera library's minified image-analysis defaults: n.a(lens) is the default config.
package androidx.camera.core;

public final class n0 {
    public static final Defaults n = new Defaults();

    public static final class Defaults {
        public o0 a(CameraX.LensFacing lensFacing) {
            return new o0.a().i(lensFacing).a();
        }
    }
}
