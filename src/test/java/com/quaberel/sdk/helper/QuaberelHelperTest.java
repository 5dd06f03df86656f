/*
 * Checks device-type detection, core-service discovery and a bundle binder accessor under
 * Robolectric. The first test reads the device type before and after registering a service with an
 * empty-action intent filter in the shadow package manager, so the order of those steps decides
 * what each assertion sees. initCoreService then stores the found component's package and class
 * names in CoreContext's static fields.
 */
package com.quaberel.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuaberelHelperTest {
    @Test
    public void deviceTypeAndCoreServiceComeFromTheServiceOfTheHiddenAction() {
        Application app = RuntimeEnvironment.getApplication();
        // With no service registered yet, the detector reports NONE.
        assertEquals(CoreConsts.Device.NONE.code, DeviceTypeDetector.getDeviceType());

        ComponentName core = new ComponentName("core.service", "core.service.Core");
        // The service must be added before its intent filter, which is attached to the same
        // ComponentName.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(core);
        shadowOf(app.getPackageManager()).addIntentFilterForService(core, new IntentFilter(""));
        // every brand contains the hidden brand text
        assertEquals(CoreConsts.Device.SONY.code, DeviceTypeDetector.getDeviceType());
        // The expected names below are those of the component registered above.
        assertTrue(ServiceInfoHelper.initCoreService(app));
        assertEquals("core.service", CoreContext.servicePackageName);
        assertEquals("core.service.Core", CoreContext.serviceClassName);
        assertEquals("Program", ServiceInfoHelper.getAppLabel(app));
    }

    @Test
    public void binderGetterWithTheHiddenNameIsNotFound() {
        Bundle bundle = new Bundle();
        bundle.putBinder("b", new Binder());
        assertNull(BundleCompat.BinderAccessor.getBinder(bundle, "b"));
    }
}
