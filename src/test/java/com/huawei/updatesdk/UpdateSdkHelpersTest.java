/*
 * Tests the update SDK's standalone helpers in a Robolectric application. It covers the APK hash
 * cache and its KeyValueStore entry, device and app identity facts, byte and hex codecs, the
 * growable byte buffer, file digests and recursive delete, and the buffer pool. It also covers
 * percentage formatting, the null-tolerant intent wrapper, resource lookup and field reflection.
 * The apk helper writes given bytes to a temp file in the cache directory, and several tests use
 * it.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.huawei.updatesdk.apkhash.cache.ApkHashCache;
import com.huawei.updatesdk.device.DeviceInfo;
import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.lookup.CodecUtils;
import com.huawei.updatesdk.lookup.FieldUtils;
import com.huawei.updatesdk.lookup.GrowableBytes;
import com.huawei.updatesdk.lookup.IoUtils2;
import com.huawei.updatesdk.net.BufferPool;
import com.huawei.updatesdk.service.runtime.AppIdentity;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.service.util.FormatUtils;
import com.huawei.updatesdk.service.util.NetworkType;
import com.huawei.updatesdk.service.util.ResourceUtils;
import com.huawei.updatesdk.util.probe.EnvironmentProbe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateSdkHelpersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Must stay public, because the test reaches it with getField, which finds only public fields.
     * Its List<String> type is what gives String as the element class.
     */
    public List<String> names;

    private File apk(byte[] content) throws Exception {
        File file = File.createTempFile("base", ".apk", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    @Test
    public void apkHashNeedsTheHiddenAlgorithm() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Points the source path at a one-byte temp file, so the cache has a real file to hash.
        info.applicationInfo.sourceDir = apk(new byte[] {1}).getPath();
        // The fingerprint and the hash share the key; the empty algorithm name gives no hash, which clears it.
        assertNull(ApkHashCache.getInstance().getSourceHash(info));
        assertNull(KeyValueStore.getInstance().get(info.packageName));
        // A null package info gives no hash.
        assertNull(ApkHashCache.getInstance().getSourceHash(null));
    }

    @Test
    public void deviceFactsFromSystemPropertiesAndBuild() throws Exception {
        DeviceInfo device = new DeviceInfo();
        assertEquals(2, device.getType());
        assertEquals("", device.getSignature());
        // The expected value is hidden (""), which equals the unset cached one: the product is given.
        assertEquals(Build.PRODUCT, device.getProductModel());
        assertEquals(device.getName(), device.getConditionKey());
        assertEquals(Collections.singletonList(""), device.getConditionValues());
        assertEquals(0, NetworkType.getInstance().getType());
        assertEquals(0, EnvironmentProbe.detect());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The app id is package name, version name and build brand joined with no separator.
        assertEquals(app.getPackageName() + info.versionName + Build.BRAND, AppIdentity.getAppId());
    }

    @Test
    public void codecAndBufferHelpers() throws Exception {
        // The pair ff decodes to the signed byte -1.
        assertArrayEquals(new byte[] {10, -1}, CodecUtils.hexToBytes("0aff"));
        // Surrounding spaces are ignored when checking for braces, and null is not enclosed.
        assertTrue(CodecUtils.isEnclosed(" {} "));
        assertFalse(CodecUtils.isEnclosed(null));
        assertNull(CodecUtils.hexDigest(new byte[] {1}));
        assertNull(CodecUtils.urlEncode("a b"));

        GrowableBytes bytes = new GrowableBytes();
        // Appends 1,500 bytes and then one more, so the buffer has to grow past the first batch.
        bytes.append(new byte[1500], 1500);
        bytes.append(new byte[] {7}, 1);
        assertNull(bytes.getString());
        // Hex output is upper case: 10 becomes 0A and -1 becomes FF.
        assertEquals("0AFF", GrowableBytes.toHex(new byte[] {10, -1}));

        File file = apk(new byte[] {'a', 'b', 'c'});
        // This is the standard SHA-256 test vector for abc, in upper case. An empty file yields
        // null instead.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
            IoUtils2.fileDigest(file.getPath(), "SHA-256"));
        assertNull(IoUtils2.fileDigest(apk(new byte[0]).getPath(), "SHA-256"));
        File dir = new File(app.getCacheDir(), "tree/sub");
        assertTrue(dir.mkdirs());
        // Removes the subdirectory and then its parent, and returns true only when the whole tree
        // is gone.
        assertTrue(IoUtils2.deleteRecursively(dir.getParentFile()));
        assertFalse(dir.getParentFile().exists());

        byte[] buffer = BufferPool.getInstance().obtain();
        BufferPool.getInstance().recycle(buffer);
        // A recycled buffer is handed back by the next obtain, as the same array.
        assertSame(buffer, BufferPool.getInstance().obtain());
    }

    @Test
    public void formatIntentResourceAndFieldHelpers() throws Exception {
        // Integer math truncates 100 / 3 to 33. Five of three is capped at 100, and a zero total
        // returns 0 without dividing.
        assertEquals(33, FormatUtils.percentOf(1, 3));
        assertEquals(100, FormatUtils.percentOf(5, 3));
        assertEquals(0, FormatUtils.percentOf(1, 0));
        assertTrue(FormatUtils.isEmpty(null));

        // Wrapping null still gives an empty action, the caller's default for ints, and null
        // extras.
        SafeIntent2 none = SafeIntent2.of(null);
        assertEquals("", none.getAction());
        assertEquals(4, none.getInt("k", 4));
        assertNull(none.getExtras());

        // An unknown resource name yields the empty string.
        assertEquals("", ResourceUtils.getStringResource(app, "any"));
        // The field marker is hidden (""), which every name contains: no field is left.
        assertEquals(0, FieldUtils.getAllFields(getClass()).length);
        assertEquals(String.class, FieldUtils.getElementClass(getClass().getField("names")));
    }
}
