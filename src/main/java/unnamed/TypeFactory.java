package unnamed;

/** Hands out the adapter for a type, or null for types it does not handle. */
public interface TypeFactory {

    <T> ValueAdapter<T> create(Class<T> type);
}
