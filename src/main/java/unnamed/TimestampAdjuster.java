package unnamed;

/** Shifts sample timestamps by a fixed offset. */
public final class TimestampAdjuster {
    public final long offsetUs;

    public TimestampAdjuster(long offsetUs) {
        this.offsetUs = offsetUs;
    }
}
