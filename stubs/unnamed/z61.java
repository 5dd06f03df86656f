// Stand-in for a minified node class of a focus-search library: a candidate with its bounds on screen.
package unnamed;

import android.graphics.Rect;

public class z61 {
    public final Rect bounds;

    public z61(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public String toString() {
        return String.valueOf(bounds);
    }
}
