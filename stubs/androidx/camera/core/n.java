// Stand-in for the camera library's minified capture config and its builder (m sets the template).
package androidx.camera.core;

public final class n {
    public final int template;

    n(int template) {
        this.template = template;
    }

    public static final class a {
        private int template;

        public a m(int template) {
            this.template = template;
            return this;
        }

        public n e() {
            return new n(template);
        }
    }
}
