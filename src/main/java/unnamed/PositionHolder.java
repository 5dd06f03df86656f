package unnamed;

/** The position an extractor asks to seek to. */
public final class PositionHolder {
    public long position;
}
