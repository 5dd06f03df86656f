/*
 * Wraps a camera image together with the integer tag taken from it at construction. Construction
 * throws IllegalArgumentException when the bundle or its tag is null or the tag is not an Integer.
 */
package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

/**
 * Wraps a camera image and keeps the integer tag of its metadata.
 */

public final class TaggedImageProxy implements ImageFrame {
    public final int tagId;
    public final androidx.camera.core.d0 imageProxy;

    public TaggedImageProxy(androidx.camera.core.d0 imageProxy) {
        ImageTagInfo tagBundle = imageProxy.H();
        if (tagBundle == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        Object tag = tagBundle.getTag();
        if (tag == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        // The null case is checked first, so it gets its own error.
        if (!(tag instanceof Integer)) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        // Unboxing cannot meet null here because of the checks above.
        this.tagId = (Integer) tag;

        this.imageProxy = imageProxy;
    }

    public void close() {
        // Closing is passed straight to the wrapped image.
        this.imageProxy.close();
    }
}
