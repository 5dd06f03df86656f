package unnamed;

/** Hears of audio routes that come and go. */
public interface RouteCallback {

    void onRouteAdded(AudioRoute route);

    void onRouteRemoved(AudioRoute route);
}
