// Stand-in for the camera library's minified image-analysis config and its builder: d starts a builder
// from a config, h/k/g/f set the session and capture options, i the lens, q the target rotation, m the
// target aspect ratio, a builds.
package androidx.camera.core;

import android.util.Rational;

import unnamed.CaptureOptionDefaults;
import unnamed.SessionOptionDefaults;

public final class o0 {
    public final s0 sessionConfig;
    public final SessionOptionDefaults sessionOptions;
    public final n captureConfig;
    public final CaptureOptionDefaults captureOptions;
    public final CameraX.LensFacing lensFacing;
    public final int targetRotation;
    public final Rational targetAspectRatio;

    o0(a builder) {
        sessionConfig = builder.sessionConfig;
        sessionOptions = builder.sessionOptions;
        captureConfig = builder.captureConfig;
        captureOptions = builder.captureOptions;
        lensFacing = builder.lensFacing;
        targetRotation = builder.targetRotation;
        targetAspectRatio = builder.targetAspectRatio;
    }

    public static final class a {
        private s0 sessionConfig;
        private SessionOptionDefaults sessionOptions;
        private n captureConfig;
        private CaptureOptionDefaults captureOptions;
        private CameraX.LensFacing lensFacing;
        private int targetRotation = -1;
        private Rational targetAspectRatio;

        public static a d(Object config) {
            a builder = new a();
            if (config instanceof o0) {
                o0 from = (o0) config;
                builder.sessionConfig = from.sessionConfig;
                builder.sessionOptions = from.sessionOptions;
                builder.captureConfig = from.captureConfig;
                builder.captureOptions = from.captureOptions;
                builder.lensFacing = from.lensFacing;
                builder.targetRotation = from.targetRotation;
                builder.targetAspectRatio = from.targetAspectRatio;
            }
            return builder;
        }

        public a h(s0 sessionConfig) {
            this.sessionConfig = sessionConfig;
            return this;
        }

        public a k(SessionOptionDefaults sessionOptions) {
            this.sessionOptions = sessionOptions;
            return this;
        }

        public a g(n captureConfig) {
            this.captureConfig = captureConfig;
            return this;
        }

        public a f(CaptureOptionDefaults captureOptions) {
            this.captureOptions = captureOptions;
            return this;
        }

        public a i(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public a q(int targetRotation) {
            this.targetRotation = targetRotation;
            return this;
        }

        public a m(Rational targetAspectRatio) {
            this.targetAspectRatio = targetAspectRatio;
            return this;
        }

        public o0 a() {
            return new o0(this);
        }
    }
}
