package unnamed;

/** A module that a config instance keeps in its caches; the registrars' components are such modules. */
public class ConfigModule {
}
