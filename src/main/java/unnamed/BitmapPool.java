package unnamed;

/** A pool of bitmaps to reuse when decoding. */
public interface BitmapPool {
}
