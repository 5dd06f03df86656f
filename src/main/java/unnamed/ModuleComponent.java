package unnamed;

/** A component that a {@link ModuleRegistrar} hands to the config instances. */
public class ModuleComponent extends ConfigModule {
}
