/*
 * Builds a TypeFactory that hands out one fixed ValueAdapter for exactly one class.
 */
package unnamed;

/** Factories for one type. */
public final class AdapterFactory {

    public static <T> TypeFactory create(final Class<T> type, final ValueAdapter<T> adapter) {
        return new TypeFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <U> ValueAdapter<U> create(Class<U> requested) {
                // Identity check: a subclass or superclass of type gets null, not the adapter.
                return requested == type ? (ValueAdapter<U>) adapter : null;
            }
        };
    }
}
