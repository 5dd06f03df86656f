package unnamed;

/** Reads string values of a config file by path. */
public interface ConfigReader {

    String getString(String path, String defaultValue);
}
