package unnamed;

/** A cancellable piece of work. */
public interface Job<T> {
}
