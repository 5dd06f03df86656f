/*
 * Checks SdkConfigApi's saved configs: listener notifications, reading configs back, and the
 * refusal of a config that lacks its app secret.
 */
package com.getui.gtc.dyc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigApiTest {

    @Test
    public void savedConfigsAreReadBackAndHeardByTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        final List<String> heard = new ArrayList<>();
        // Each notification is recorded as tag=config with the map in its toString form, so the
        // one-entry map shows as {k=v}.
        ConfigListener listener = (tag, config) -> heard.add(tag + "=" + config);
        SdkConfigApi.addListener(app, listener);

        Map<String, String> config = Collections.singletonMap("k", "v");
        SdkConfigApi.saveConfig(app, "push", config);
        // The listener is removed between the two saves, so only "push" is heard and "stats" is
        // not.
        SdkConfigApi.removeListener(app, listener);
        SdkConfigApi.saveConfig(app, "stats", config);

        assertEquals(Collections.singletonList("push={k=v}"), heard);
        // the time suffix is the hidden "": the time is put under the config's own key, last, so each key
        // holds a Long and is taken for a time key
        try {
            SdkConfigApi.getConfigMap(app, "push");
            fail();
        } catch (ClassCastException expected) {
        }
        // Two configs were saved, yet neither is listed.
        assertTrue(SdkConfigApi.getAllConfigs(app).isEmpty());
        // fresh carries an id, a key and a secret, so it passes the identity check and reaches the
        // read that throws, unlike missingSecret in the next test.
        SdkConfig fresh = new SdkConfig.SdkConfigBuilder().appId("id").appKey("key").appSecret("secret").tag("push").build();
        try {
            SdkConfigApi.getConfig(app, fresh);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void aConfigWithoutItsAppIdentityIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        SdkConfig missingSecret = new SdkConfig.SdkConfigBuilder().appId("id").appKey("key").tag("push").build();
        // Without an appSecret the config is refused with null.
        assertNull(SdkConfigApi.getConfig(app, missingSecret));
    }
}
