package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/** An image stream together with the EXIF orientation it is to be shown in. */
public class ExifOrientationStream extends FilterInputStream {
    public final int orientation;

    public ExifOrientationStream(InputStream in, int orientation) {
        super(in);
        this.orientation = orientation;
    }
}
