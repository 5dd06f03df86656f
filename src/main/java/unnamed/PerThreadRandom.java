/*
 * Supplies a Random for each calling thread by storing ThreadLocalRandom.current() in a
 * ThreadLocal the first time that thread asks for one.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class PerThreadRandom extends RandomSource {
    public final PerThreadRandom.RandomHolder randomHolder = new PerThreadRandom.RandomHolder();

    @Override
    public Random getRandom() {
        Object random = this.randomHolder.get();
        Preconditions.checkNotNull(random, StringDecoder._se_v1("").intern());
        return (Random) random;
    }

    private static final class RandomHolder extends ThreadLocal<Random> {
        @Override
        protected Random initialValue() {
            return ThreadLocalRandom.current();
        }
    }
}
