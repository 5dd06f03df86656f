/*
 * Checks the config instance lifecycle. The app's onCreate sets the context, registers resolvers
 * and makes the default instance. A provider can replace the named instance with its own options
 * and modules, and getOrCreate caches per options unless forced. JsonConfig parsing is checked
 * too. Static registries survive between tests, so each test starts by clearing them and rerunning
 * onCreate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.program.ProgramApplication;

@RunWith(RobolectricTestRunner.class)
public class ConfigInstanceTest {

    /**
     * getString answers the type, a colon and the key, so a resolver's output shows which options
     * it read.
     */
    static Options options(String name, ConfigType type, List<ConfigModule> modules) {
        return new CachedOptions() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public ConfigType getType() {
                return type;
            }

            @Override
            public String getString(String key) {
                return type + ":" + key;
            }

            @Override
            public List<ConfigModule> getModules() {
                return modules;
            }
        };
    }

    /** Statics live on between tests: start each one as the app's first start. */
    @Before
    public void startTheApp() {
        // All three statics are reset before onCreate. initialize keeps an existing default, as
        // the first test shows, so without this reset a previous test's instance would persist.
        ConfigInstance.instances.clear();
        ConfigInstance.sources = null;
        ResolverRegistry.resolvers.clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void theAppStartSetsUpTheDefaultInstance() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProgramApplication);
        ConfigBase first = ConfigInstance.getDefault();
        assertNotNull(first);
        assertSame(RuntimeEnvironment.getApplication(), ContextHelper.context);
        // No registrar is named in the discovery service's meta-data: no module comes from there.
        assertTrue(ConfigInstance.sources.isEmpty());
        // The options come from the config asset, which the app does not ship: every value is the default.
        assertNull(first.getConfig().getString("a/b"));
        assertEquals(ConfigType.FIRST, first.getConfig().getType());
        // Both resolvers are registered under the hidden name "", the later one in place of the first.
        assertEquals(1, ResolverRegistry.resolvers.size());
        // The resolver returns what the options' getString gives, here the type followed by a
        // colon.
        assertEquals("THIRD:", ResolverRegistry.resolvers.get("").resolve(options("x", ConfigType.THIRD, null)));

        // A second initialize keeps the default instance that already exists rather than building
        // a new one.
        ConfigInstance.initialize(RuntimeEnvironment.getApplication());
        assertSame(first, ConfigInstance.getDefault());
    }

    @Test
    public void aProviderReplacesTheNamedInstanceAndItsModulesOverride() {
        ConfigModule module = new ModuleComponent();
        // The provider is called with the context and the instance name. Its modules land in
        // overrideCache, while sourceCache stays empty because no registrar supplied any.
        ConfigInstance.initializeWithProvider(RuntimeEnvironment.getApplication(),
                (context, name) -> options(name, ConfigType.SECOND, Collections.singletonList(module)));
        ConfigInstance instance = (ConfigInstance) ConfigInstance.getDefault();
        assertEquals(ConfigType.SECOND, instance.getConfig().getType());
        assertEquals(Collections.singletonList(module), instance.overrideCache.modules);
        assertTrue(instance.sourceCache.modules.isEmpty());

        Options other = options("other", ConfigType.FOURTH, null);
        // The same options with force false return the cached instance, force true builds a new
        // one, and an unknown name gives null.
        ConfigBase created = ConfigInstance.getOrCreate(other, false);
        assertSame(created, ConfigInstance.getOrCreate(other, false));
        assertNotSame(created, ConfigInstance.getOrCreate(other, true));
        assertNull(ConfigInstance.getInstanceByName("missing"));
    }

    @Test
    public void jsonConfigAnswersTheDefaultUnderTheHiddenSeparator() {
        JsonConfig config = new JsonConfig(new ByteArrayInputStream(
                "{\"a\":{\"b\":\"c\"}}".getBytes(StandardCharsets.UTF_8)));
        // json holds the parsed tree, so nested keys can be read from it directly.
        assertEquals("c", config.json.optJSONObject("a").optString("b"));
        // Every path ends with the hidden separator "", so getString always answers the default.
        assertEquals("d", config.getString("x/a/b", "d"));
        // Text that is not JSON leaves an empty object rather than throwing.
        assertEquals(0, new JsonConfig(new ByteArrayInputStream("not json".getBytes())).json.length());
    }
}
