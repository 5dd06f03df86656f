package unnamed;

/** Makes a B out of an A. */
public interface Factory<A, B> {

    B create(A source);
}
