package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Named resolvers that read a value out of a config instance's options. */
public final class ResolverRegistry {
    public static final Map<String, Resolver> resolvers = new HashMap<>();

    public static synchronized void register(String name, Resolver resolver) {
        resolvers.put(name, resolver);
    }

    public interface Resolver {
        String resolve(Options options);
    }
}
