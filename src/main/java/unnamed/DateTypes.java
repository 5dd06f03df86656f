package unnamed;

import java.util.Objects;

/** Checks a date type given to an adapter. */
public final class DateTypes {

    public static <T> T wrap(T dateType) {
        return Objects.requireNonNull(dateType);
    }
}
