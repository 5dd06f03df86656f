package unnamed;

/** A Kotlin random over a java.util.Random that subclasses supply. */
public abstract class RandomSource extends kotlin.random.Random {

    public abstract java.util.Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
