// Stand-in for the camera library's default capture-option unpacker (a minified camera fragment).
package unnamed;

public final class CaptureOptionDefaults {
    public static final CaptureOptionDefaults INSTANCE = new CaptureOptionDefaults();

    private CaptureOptionDefaults() {
    }
}
