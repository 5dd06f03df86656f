package unnamed;

/** Base of the range helpers. */
public class MathBase {
}
