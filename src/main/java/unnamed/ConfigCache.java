package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The modules a config instance knows, in the order they were added. */
public class ConfigCache {
    public final List<ConfigModule> modules = new ArrayList<>();

    public ConfigCache(List<? extends ConfigModule> modules) {
        addModules(modules);
    }

    public void addModules(List<? extends ConfigModule> modules) {
        if (modules != null) {
            this.modules.addAll(modules);
        }
    }
}
