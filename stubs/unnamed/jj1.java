// Stand-in for the HTTP client's minified utilities: s makes an immutable copy of a list, e checks that
// an offset and byte count lie inside an array of the given size.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class jj1 {

    public static <T> List<T> s(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static void e(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}
