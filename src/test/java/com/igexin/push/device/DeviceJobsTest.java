/*
 * Robolectric tests for device-side helpers. They cover the encrypted info file written and read
 * by FileStore, CryptoHelper's key-based encryption and signed token, several checks in class c
 * that depend on the static d.a and d.b, and job scheduling through JobSchedulerHelper.
 */
package com.igexin.push.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.igexin.base.scheduler.JobSchedulerHelper;
import com.igexin.crypto.Rc4Cipher;
import com.igexin.push.config.d;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @After
    public void tearDown() {
        // d.a and d.b are static and set by environmentChecks, so they go back to 0 after each
        // test.
        d.a = 0;
        d.b = 0;
    }

    @Test
    public void infoFileIsEncryptedWithTheKeyAndReadBackByFields() {
        Context app = RuntimeEnvironment.getApplication();
        PushConfig.setContext(app);
        PushConfig.infoFilePath = new File(app.getFilesDir(), "info").getPath();
        PushConfig.encryptionKey = "key";
        PushConfig.infoPrefix = "p";
        PushConfig.infoTimestamp = 7L;
        PushConfig.appId = "a";
        PushConfig.clientId = "c";
        FileStore.writeInfoFile();
        byte[] stored = FileStore.readBytes(PushConfig.infoFilePath);
        // The decrypted text lists the fields in order: prefix "p", timestamp 7, app id "a",
        // client id "c", followed by 0.
        assertEquals("p7ac0", new String(Rc4Cipher.decrypt(stored, "key")));
        // the field separator is the hidden "", so the fields are the single characters
        assertEquals("a", FileStore.readStoredValue());
    }

    @Test
    public void cryptoHelperUsesTheSecurityModuleAndTheConfiguredKey() {
        assertTrue(CryptoHelper.isInitialized());
        PushConfig.cipherKey = "cipher";
        byte[] data = "secret".getBytes();
        // The result must decrypt with Rc4Cipher and "cipher", which shows encryptWithKey used
        // PushConfig.cipherKey.
        byte[] encrypted = CryptoHelper.encryptWithKey(data);
        assertFalse(new String(encrypted).equals("secret"));
        assertArrayEquals(data, Rc4Cipher.decrypt(encrypted, "cipher"));
        PushConfig.clientId = "cid";
        // The token is Base64, and its decoded text must start with the client id "cid".
        assertTrue(new String(Base64.decode(CryptoHelper.getSignedToken(), 0)).startsWith("cid"));
        // the digest algorithm's name is hidden
        assertNull(CryptoHelper.digest2(data));
    }

    @Test
    public void environmentChecks() throws Exception {
        // With d.a = 22 and d.b = 8, the test expects 23:00 to give true and 12:00 to give false.
        // Only the hour is set; minutes stay at the current time.
        d.a = 22;
        d.b = 8;
        Calendar night = Calendar.getInstance();
        night.set(Calendar.HOUR_OF_DAY, 23);
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        assertTrue(c.a(night.getTimeInMillis()));
        assertFalse(c.a(noon.getTimeInMillis()));

        JSONObject entry = new JSONObject().put("", "x");
        // The same entry twice in the array gives true, while an empty object gives false.
        assertTrue(c.a(new JSONObject().put("", new JSONArray().put(entry).put(entry))));
        assertFalse(c.a(new JSONObject()));

        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(com.igexin.push.device.d.a(app, PushService.class).first);
        assertTrue(c.b(app));
        assertFalse(c.f());
        assertTrue(c.g());
        assertFalse(c.h());
    }

    @Test
    public void jobSchedulingFailsWithoutTheHiddenServiceName() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(JobSchedulerHelper.getInstance().scheduleJob(app, new Intent()));
        assertFalse(JobSchedulerHelper.getInstance().scheduleJob(app, new Intent(app, PushService.class)));
    }
}
