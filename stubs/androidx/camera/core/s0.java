// Stand-in for the camera library's minified session config and its builder (p sets the template).
package androidx.camera.core;

public final class s0 {
    public final int template;

    s0(int template) {
        this.template = template;
    }

    public static final class b {
        private int template;

        public b p(int template) {
            this.template = template;
            return this;
        }

        public s0 k() {
            return new s0(template);
        }
    }
}
