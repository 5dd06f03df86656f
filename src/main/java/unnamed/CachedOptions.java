package unnamed;

import java.util.List;

/** Options that bring their own modules, which override the registered ones. */
public interface CachedOptions extends Options {

    List<ConfigModule> getModules();
}
