/*
 * Checks the crypto helpers, the cache reader and the recursive delete, with the GTC provider
 * started before each test. Under the algorithm and cipher names the code uses, the digest and the
 * ciphers give null, and a cache file is found but read as null.
 */
package com.getui.gtc.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.files.FileUtils;
import com.getui.gtc.storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoStorageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
    }

    @Test
    public void hiddenAlgorithmNamesLeaveTheDigestAndTheCiphersWithoutResult() {
        assertNull(CryptoUtils.digestHex("value"));
        assertNull(CryptoUtils.encryptBytes("secret".getBytes()));
        // Fifteen zero bytes are still answered with null rather than an exception.
        assertNull(CryptoUtils.decryptBytes(new byte[15]));
        assertNull(KeyedCipher.encrypt("data".getBytes(), "key"));
        try {
            // An empty key throws, while the non-empty "key" above only gave null.
            KeyedCipher.encrypt("data".getBytes(), "");
            fail();
        } catch (IllegalArgumentException expected) {
            // a key must have 1 to 256 bytes
        }
    }

    @Test
    public void cacheFileIsFoundButNotDecryptedUnderTheHiddenCipherNames() throws Exception {
        File dir = new File(GtcProvider.getSdcardPath());
        // mkdirs makes the SD card path exist so the cache file can be created; its result is not
        // checked, since the folder may already be there.
        dir.mkdirs();
        File cache = new File(dir, app.getPackageName());
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // Forty-eight zero bytes give the reader a file to find, so the null result comes from
            // decrypting it and not from a missing file.
            out.write(new byte[48]);
        }
        assertNull(FileStorage.readCache(app));

        File tree = new File(app.getCacheDir(), "tree/sub");
        tree.mkdirs();
        new File(tree, "leaf").createNewFile();
        // The tree holds a subfolder with a file in it, so deleting the root also checks that
        // contents go before their folders.
        FileUtils.deleteRecursively(new File(app.getCacheDir(), "tree"));
        assertFalse(new File(app.getCacheDir(), "tree").exists());
    }
}
