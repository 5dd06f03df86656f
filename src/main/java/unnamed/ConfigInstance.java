package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps named config instances and sets up the default one. */
public class ConfigInstance extends ConfigBase {

  public static final Object lock = new Object();
  public static final Map<String, ConfigBase> instances = new HashMap<>();
  public static List<? extends ConfigModule> sources;
  public final ConfigCache overrideCache;
  public final ConfigCache sourceCache;
  public final Options config;

  public ConfigInstance(final Options config) {
    this.config = config;
    if (ConfigInstance.sources == null) {
      Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    }
    this.sourceCache = new ConfigCache(ConfigInstance.sources);
    this.overrideCache = new ConfigCache(null);
    if (config instanceof CachedOptions) {
      this.overrideCache.addModules(((CachedOptions) config).getModules());
    }
  }

  @Override
  public Options getConfig() {
    return this.config;
  }

  /** Get the shared default instance of {@link ConfigBase}. */
  public static ConfigBase getDefault() {
    return getInstanceByName(StringDecoder.decode("").intern());
  }

  /**
   * Get an instance of a {@link ConfigBase} object given its options.
   *
   * @param config {@link Options} object representing a {@link ConfigBase} instance
   * @param overwrite Defines whether the instance to be retrieved should be forcefully recreated
   *     (previous state of object being overwritten)
   * @return an instance of type {@link ConfigBase}
   */
  public static ConfigBase getOrCreate(final Options config, final boolean overwrite) {
    synchronized (lock) {
      ConfigBase configInstance = instances.get(config.getName());
      // Create a new instance if there isn't one already or if overwriting is requested.
      if ((configInstance == null) || overwrite) {
        configInstance = new ConfigInstance(config);
        instances.put(config.getName(), configInstance);
      }
      return configInstance;
    }
  }

  /**
   * Get an instance of a config object given its name.
   *
   * @param name the given name of the instance
   * @return an instance of type {@link ConfigBase}, or null if none is registered under that name
   */
  public static ConfigBase getInstanceByName(final String name) {
    synchronized (lock) {
      ConfigBase configInstance = instances.get(name);
      if (configInstance == null) {
        if (StringDecoder.decode("").intern().equals(name)) {
          Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        } else {
          Log.w(
              StringDecoder.decode("").intern(),
              StringDecoder.decode("").intern() + name);
        }
      }
      return configInstance;
    }
  }

  /**
   * Initialize the default app using the provided context.
   *
   * @param context a context object, allowing access to application-specific resources and classes
   */
  public static synchronized void initialize(final Context context) {
    if (instances.get(StringDecoder.decode("").intern()) != null) {
      Log.w(
          StringDecoder.decode("").intern(),
          StringDecoder.decode("").intern());
      return;
    }
    initializeWithOptions(context, OptionsHelper.load(context));
  }

  /**
   * Initialize the default app using the provided context and options.
   *
   * @param context a context object, allowing access to application-specific resources and classes
   * @param options the options of the instance to create
   */
  public static synchronized void initializeWithOptions(
      final Context context, final Options options) {
    final Context applicationContext = context.getApplicationContext();
    final Context ctx = applicationContext != null
    ? applicationContext
    : context;
    if (applicationContext == null) {
      Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    }
    ContextHelper.init(ctx);
    if (sources == null) {
      sources = new com.huawei.agconnect.core.a.ModuleDiscovery(ctx).discoverComponents();
    }
    registerCallbacks();

    getOrCreate(options, true);
  }

  /**
   * Initialize this app using the provided context and options.
   *
   * @param context a context object, allowing access to application-specific resources and classes
   * @param provider creates the options to initialize with
   */
  public static synchronized void initializeWithProvider(
      final Context context, final OptionsProvider provider) {
    initializeWithOptions(
        context, provider.create(context, StringDecoder.decode("").intern()));
  }

  public static void registerCallbacks() {
    final ResolverRegistry.Resolver userProperties =
        new ResolverRegistry.Resolver() {
          @Override
          public String resolve(final Options configOptions) {
            String key = null;
            if (configOptions.getType().equals(ConfigType.FIRST)) {
              key = StringDecoder.decode("").intern();
            } else if (configOptions.getType().equals(ConfigType.THIRD)) {
              key = StringDecoder.decode("").intern();
            } else if (configOptions.getType().equals(ConfigType.SECOND)) {
              key = StringDecoder.decode("").intern();
            } else if (configOptions.getType().equals(ConfigType.FOURTH)) {
              key = StringDecoder.decode("").intern();
            } else {
              return null;
            }

            return configOptions.getString(key);
          }
        };
    final ResolverRegistry.Resolver userSession =
        new ResolverRegistry.Resolver() {
          @Override
          public String resolve(final Options configOptions) {
            String key = null;
            if (configOptions.getType().equals(ConfigType.FIRST)) {
              key = StringDecoder.decode("").intern();
            } else if (configOptions.getType().equals(ConfigType.THIRD)) {
              key = StringDecoder.decode("").intern();
            } else if (configOptions.getType().equals(ConfigType.SECOND)) {
              key = StringDecoder.decode("").intern();
            } else if (configOptions.getType().equals(ConfigType.FOURTH)) {
              key = StringDecoder.decode("").intern();
            } else {
              return null;
            }
            return configOptions.getString(key);
          }
        };

    ResolverRegistry.register(
        StringDecoder.decode("").intern(), userProperties);
    ResolverRegistry.register(
        StringDecoder.decode("").intern(), userSession);
  }
}
