/*
 * Holds an EGLSurface together with the EglCore that made it, and passes make-current and
 * presentation-time calls to that core for this surface. release hands the surface back to the
 * core and resets the object to EGL_NO_SURFACE with unknown size. The constructor rejects a null
 * core or surface.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import apkmanager.stringen.v1.StringDecoder;

public abstract class EglSurfaceBase {

    public static final Companion Companion = new Companion(null);
    public static final String TAG = EglSurfaceBase.class.getSimpleName();

    public EglCore core;

    public EGLSurface eglSurface;

    /**
     * -1 in width or height means the size is not known; release sets both back to -1.
     */
    public int width;
    public int height;

    public EglSurfaceBase(EglCore core, EGLSurface eglSurface) {
        Preconditions.checkNotNullParameter(core, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(eglSurface, StringDecoder._se_v1("").intern());

        this.core = core;
        this.eglSurface = eglSurface;
        this.width = -1;
        this.height = -1;
    }

    public final EglCore getCore() {
        return core;
    }

    public final EGLSurface getEglSurface() {
        return eglSurface;
    }

    public final void makeCurrent() {
        core.makeCurrent(eglSurface);
    }

    public void release() {
        core.releaseSurface(eglSurface);
        // After release, the field holds EGL_NO_SURFACE, so later calls pass that value to the
        // core instead of the freed handle.
        EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        Preconditions.checkNotNullValue(eglSurface, StringDecoder._se_v1("").intern());
        this.eglSurface = eglSurface;
        this.width = -1;
        this.height = -1;
    }

    public final void setPresentationTime(long nsecs) {
        // nsecs is a time in nanoseconds, applied to this surface only.
        core.setPresentationTime(eglSurface, nsecs);
    }

    /**
     * Holds no state; the marker constructor just calls the plain one.
     */
    public static final class Companion {
        public Companion(){}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
