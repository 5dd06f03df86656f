package unnamed;

import java.io.IOException;

/** Reads a value of T from JSON and writes it back. */
public abstract class ValueAdapter<T> {

    public abstract T read(ValueReader reader) throws IOException;

    public abstract void write(ValueWriter writer, T value) throws IOException;
}
