package unnamed;

/** The kind of options; it selects the keys the resolvers read. */
public enum ConfigType {
    FIRST,
    SECOND,
    THIRD,
    FOURTH
}
