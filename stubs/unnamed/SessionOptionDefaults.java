// Stand-in for the camera library's default session-option unpacker (a minified camera fragment).
package unnamed;

public final class SessionOptionDefaults {
    public static final SessionOptionDefaults INSTANCE = new SessionOptionDefaults();

    private SessionOptionDefaults() {
    }
}
