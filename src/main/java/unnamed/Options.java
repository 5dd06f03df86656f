package unnamed;

/** The options a config instance is made from. */
public interface Options {

    String getName();

    ConfigType getType();

    String getString(String key);
}
