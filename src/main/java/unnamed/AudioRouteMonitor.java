package unnamed;

/** Tells which audio routes the device has and reports routes that come and go. */
public interface AudioRouteMonitor {

    boolean hasDevice(AudioRoute route);

    boolean startListening(RouteCallback listener);
}
