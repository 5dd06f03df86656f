package com.getui.gtc.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.files.FileUtils;
import com.getui.gtc.storage.FileStorage;
import com.getui.gtc.util.cipher.DataCipher;

import java.io.ByteArrayOutputStream;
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

    private static byte[] padded(byte[] secret) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("12345678".getBytes());
        out.write(DataCipher.encrypt(secret));
        out.write("abcdefgh".getBytes());
        return out.toByteArray();
    }

    @Test
    public void decryptBytesDropsThePaddingAroundTheCipherText() throws Exception {
        assertArrayEquals("secret".getBytes(), CryptoUtils.decryptBytes(padded("secret".getBytes())));
        assertNull(CryptoUtils.decryptBytes(new byte[15]));
    }

    @Test
    public void hiddenAlgorithmNamesLeaveTheDigestAndTheKeyedCipherWithoutResult() {
        assertNull(CryptoUtils.digestHex("value"));
        assertNull(KeyedCipher.encrypt("data".getBytes(), "key"));
        try {
            KeyedCipher.encrypt("data".getBytes(), "");
            fail();
        } catch (IllegalArgumentException expected) {
            // a key must have 1 to 256 bytes
        }
    }

    @Test
    public void cacheFileIsFoundAndDecryptedButItsCharsetIsHidden() throws Exception {
        File dir = new File(GtcProvider.getSdcardPath());
        dir.mkdirs();
        File cache = new File(dir, app.getPackageName());
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(padded("cid".getBytes()));
        }
        assertNull(FileStorage.readCache(app));

        File tree = new File(app.getCacheDir(), "tree/sub");
        tree.mkdirs();
        new File(tree, "leaf").createNewFile();
        FileUtils.deleteRecursively(new File(app.getCacheDir(), "tree"));
        assertFalse(new File(app.getCacheDir(), "tree").exists());
    }
}
