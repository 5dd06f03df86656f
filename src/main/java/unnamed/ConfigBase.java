package unnamed;

/** A named config instance. */
public abstract class ConfigBase {

    public abstract Options getConfig();
}
