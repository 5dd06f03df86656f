package unnamed;

/** What a typed factory makes its model from. */
public class Source {
}
