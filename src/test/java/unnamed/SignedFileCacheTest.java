package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignedFileCacheTest {

    @Test
    public void theHiddenMinimumVersionStopsTheLoadBeforeTheProviderIsAsked() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SignedFileCache.openVerifiedStream(context));
        assertSame(context, AppContextHolder.getContext());
        // The minimum version is "", which no part parses: no version is high enough, not even an empty one.
        assertFalse(SignedFileCache.isVersionAtLeast("1.0"));
        assertFalse(SignedFileCache.isVersionAtLeast(""));
    }

    @Test
    public void theCacheFileIsTheHiddenNameInsideTheStorageDirectory() {
        Context context = RuntimeEnvironment.getApplication();
        String dir = SignedFileCache.getStorageDir(context);
        assertEquals(-1, SignedFileCache.ensureDirectory(""));
        assertEquals(0, SignedFileCache.ensureDirectory(dir + "new"));
        assertEquals(1, SignedFileCache.ensureDirectory(dir + "new"));
        // The file's name is "", so the "file" is the directory itself: it exists, and it can't be written or read.
        assertTrue(SignedFileCache.hasCachedFile(context));
        SignedFileCache.saveStream(new ByteArrayInputStream(new byte[] {1}), context);
        assertTrue(new File(dir).isDirectory());
        assertNull(SignedFileCache.readCachedStream(context));
    }

    @Test
    public void hashesAndSignaturesComputeWithTheHiddenAlgorithm() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("00ff10", SignedFileCache.toHex(new byte[] {0, -1, 16}));
        assertEquals("", SignedFileCache.computeHash(new byte[] {1}));
        assertEquals("", SignedFileCache.hashToHex(new byte[] {1}));
        assertEquals(0, SignedFileCache.getPackageSignature(context, "no.such.package").length);
        // Both the expected and the computed hash are "": an unknown package matches, but is no known signer.
        assertTrue(SignedFileCache.matchesSignature(context, "no.such.package"));
        assertTrue(SignedFileCache.isKnownSignature(context, "no.such.package"));
    }
}
