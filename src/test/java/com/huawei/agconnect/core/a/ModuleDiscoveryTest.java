/*
 * Tests how ModuleDiscovery turns the meta-data of a service declared as ServiceDiscovery into
 * module class names. It also checks that each name becomes a registrar only when the class exists
 * and implements ModuleRegistrar. The first test checks the empty start, then registers such a
 * service through the Robolectric package manager shadow and reads both the name order and the
 * components found. The second test calls createRegistrar with a registrar, a non-registrar and a
 * missing class. Registrar is public with a no-argument constructor so it can be created from its
 * name.
 */
package com.huawei.agconnect.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfigInstance;
import unnamed.ModuleComponent;
import unnamed.ModuleRegistrar;

@RunWith(RobolectricTestRunner.class)
public class ModuleDiscoveryTest {
    public static class Registrar implements ModuleRegistrar {
        @Override
        public void initialize(Context context) {
        }

        @Override
        public List<ModuleComponent> getComponents(Context context) {
            // Returns exactly one component, though no test here reads this list.
            return Collections.singletonList(new ModuleComponent());
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theManifestServiceNamesTheModulesInPriorityOrder() {
        // The program's start asked the declared service, which carries no meta-data: no module.
        assertTrue(ConfigInstance.sources.isEmpty());
        assertTrue(new ModuleDiscovery(app).discoverComponents().isEmpty());

        // The hidden separator "" splits a key into its characters: "z1" is class z with priority 1,
        // "b" is class b with the default 1000, longer keys and other values are skipped.
        Bundle metaData = new Bundle();
        metaData.putString("b", "");
        metaData.putString("z1", "");
        metaData.putString("abc", "");
        metaData.putString("y", "other");
        ServiceInfo info = new ServiceInfo();
        // Setting applicationInfo and packageName ties the service to this app, so queries for the
        // app's services return it.
        info.applicationInfo = app.getApplicationInfo();
        info.packageName = app.getPackageName();
        info.name = ServiceDiscovery.class.getName();
        info.metaData = metaData;
        // After this, package manager queries return the info with its meta-data; a new
        // ModuleDiscovery is built afterwards so that it reads the update.
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        ModuleDiscovery discovery = new ModuleDiscovery(app);
        // "z" with priority 1 comes before "b" with 1000, so a lower number sorts first.
        assertEquals(Arrays.asList("z", "b"), discovery.getModuleClassNames());
        // No such classes: nothing is registered.
        assertTrue(discovery.discoverComponents().isEmpty());
    }

    @Test
    public void onlyRegistrarClassesAreCreated() {
        ModuleDiscovery discovery = new ModuleDiscovery(app);
        // getName gives the nested class's binary name with '$', the form that lookup by name
        // needs.
        assertTrue(discovery.createRegistrar(Registrar.class.getName()) instanceof Registrar);
        // String exists but is no ModuleRegistrar, so the result is null; a missing class also
        // yields null rather than an exception.
        assertNull(discovery.createRegistrar(String.class.getName()));
        assertNull(discovery.createRegistrar("no.such.Registrar"));
    }
}
