/*
 * Wraps an EGL display and context that it neither creates nor destroys. It binds a surface for
 * drawing and reading, destroys surfaces, and stamps frames with a presentation time.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/** An EGL display and context that surfaces are made current in. */
public class EglCore {
    public final EGLDisplay display;
    public final EGLContext context;

    public EglCore(EGLDisplay display, EGLContext context) {
        this.display = display;
        this.context = context;
    }

    public void makeCurrent(EGLSurface surface) {
        // The one surface is both the draw and the read target; on failure the EGL error code goes
        // into the exception message.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    public void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    /**
     * nsecs is in nanoseconds and applies to the frame of the next buffer swap on that surface.
     */
    public void setPresentationTime(EGLSurface surface, long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }
}
