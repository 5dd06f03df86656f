// Stand-in for the HTTP client's minified HttpUrl: scheme, host and port (l() is the host, w() the port),
// built with yb0.a (q sets the scheme, e the host, l the port, a builds).
package unnamed;

import java.util.Objects;

public final class yb0 {
    public final String scheme;
    public final String host;
    public final int port;

    yb0(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    public String l() {
        return host;
    }

    public int w() {
        return port;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof yb0 && ((yb0) other).scheme.equals(scheme) && ((yb0) other).host.equals(host)
                && ((yb0) other).port == port;
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme, host, port);
    }

    public static final class a {
        private String scheme;
        private String host;
        private int port = -1;

        /**
         * Any non-null scheme is kept here, whereas the real HttpUrl builder accepts only http or
         * https.
         */
        public a q(String scheme) {
            if (scheme == null) {
                throw new NullPointerException("scheme == null");
            }
            this.scheme = scheme;
            return this;
        }

        public a e(String host) {
            if (host == null) {
                throw new NullPointerException("host == null");
            }
            this.host = host;
            return this;
        }

        public a l(int port) {
            if (port <= 0 || port > 65535) {
                throw new IllegalArgumentException("unexpected port: " + port);
            }
            this.port = port;
            return this;
        }

        public yb0 a() {
            if (scheme == null) {
                throw new IllegalStateException("scheme == null");
            }
            if (host == null) {
                throw new IllegalStateException("host == null");
            }
            // An unset port stays -1 here, whereas the real builder uses the scheme's default
            // port: 80 for http, 443 for https.
            return new yb0(scheme, host, port);
        }
    }
}
