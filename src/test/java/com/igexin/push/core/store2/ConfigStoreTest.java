package com.igexin.push.core.store2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.crypto.Rc4Cipher;
import com.igexin.push.core.PushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        PushConfig.storeKey = null;
        PushConfig.cipherKey = null;
        PushConfig.installId = null;
        PushConfig.deviceId = null;
        PushConfig.rawDeviceId = "device";
        PushConfig.sessionId = 0L;
        PushConfig.auth = null;
        db = SQLiteDatabase.create(null);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void loadingStopsWhereNoDigestIsMade() {
        // the digest's algorithm name is the hidden "": there is no key and no install id, and encoding it fails
        try {
            ConfigStore.getInstance().load(db);
            fail("the install id is null");
        } catch (NullPointerException expected) {
        }
        assertNull(PushConfig.storeKey);
        assertNull(PushConfig.installId);
    }

    /** The key that ConfigStore loads is the one its values are encoded with. */
    @Test
    public void valuesAreEncodedWithTheStoreKey() {
        // a key that an earlier load left: the table "" holds none to replace it
        PushConfig.storeKey = "key";
        ConfigStore.loadKey(db);
        byte[] sealed = ConfigStore.encodeBytes("secret");
        assertEquals("secret", new String(Rc4Cipher.crypt(sealed, PushConfig.storeKey)));
    }
}
