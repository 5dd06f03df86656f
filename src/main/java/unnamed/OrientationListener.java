package unnamed;

/** Hears of changes of the display rotation. */
public interface OrientationListener {

    void onRotationChanged(int rotation);
}
