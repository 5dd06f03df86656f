/*
 * Checks how ServiceVerifier picks trusted service packages, with Robolectric supplying the
 * package manager. packageInfo builds a fake installed package with meta-data and one fixed
 * signature. verifier builds a ServiceVerifier whose init gets the allow-list and priority maps
 * under test and two meta-data checks, k1=v1 and k2=v2. The tests drive findTrustedServices
 * through the shadow package manager and call buildResult directly on a package. They also call
 * the helpers matchChecks, matchVendor and readOffset one at a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceVerifierTest {

    /**
     * Every fake package gets the same three-byte signature, so signatures never tell packages
     * apart here. Passing null for metaData models a package that has no meta-data.
     */
    static PackageInfo packageInfo(String name, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.metaData = metaData;
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        return info;
    }

    /**
     * Only the two maps vary between verifiers. Every verifier gets action "store.action", listed
     * package "store.app", checks k1=v1 and k2=v2, and an intent for the same action, and the
     * assertions below rely on these values.
     */
    static ServiceVerifier verifier(Map<String, String[]> allowed, Map<String, Integer> priorities) {
        ServiceVerifier verifier = new ServiceVerifier(RuntimeEnvironment.getApplication());
        verifier.init("store.action", "hash", "issuer", "sign", "cert", allowed, priorities, 0,
                new ArrayList<>(Arrays.asList("store.app")), new ArrayList<>(Arrays.asList(
                        new ServiceVerifyKit.b("k1", "v1"), new ServiceVerifyKit.b("k2", "v2"))), 2, "vendor", "",
                new Intent("store.action"), null);
        return verifier;
    }

    @Test
    public void aResolvingServiceIsSkippedBecauseTheDigestAlgorithmIsHidden() {
        ServiceVerifier verifier = verifier(new HashMap<>(), new HashMap<>());
        // Before any service resolves for the action, findTrustedServices gives null rather than
        // an empty list. Once a service resolves but is rejected, the second call below gives an
        // empty list.
        assertNull(verifier.findTrustedServices());

        // The package is installed first so that the verifier can look up its PackageInfo when the
        // resolved service names it.
        PackageInfo store = packageInfo("store.app", new Bundle());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = "store.app";
        resolve.serviceInfo.name = "store.app.Service";
        resolve.serviceInfo.applicationInfo = store.applicationInfo;
        // The resolve info is registered for an intent with the same action that init was given.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("store.action"), resolve);
        // MessageDigest.getInstance("") fails, so the package is left out of the result.
        assertEquals(Collections.emptyList(), verifier.findTrustedServices());
    }

    @Test
    public void aWhitelistedPackageIsListedWithItsPriorityAndChecks() {
        Map<String, String[]> allowed = new HashMap<>();
        allowed.put("store.app", new String[] {"AA", "BB"});
        Map<String, Integer> priorities = new HashMap<>();
        priorities.put("store.app", 5);
        ServiceVerifier verifier = verifier(allowed, priorities);
        // vendor is set after init; the meta-data value "MAKER" still counts as a vendor match
        // below, so the comparison ignores case.
        verifier.vendor = "maker";
        Bundle meta = new Bundle();
        meta.putString("vendor", "MAKER");
        meta.putString("k1", "v1");
        meta.putInt("k2", 3);

        // "BB" is the second of the two hashes allowed for "store.app", so the allow-list lookup
        // succeeds.
        VerifyResult result = verifier.buildResult(packageInfo("store.app", meta), "BB", "store.app", 0);
        assertEquals("store.app", result.packageName);
        assertEquals(1, result.listed);
        assertEquals(1, result.vendor);
        assertEquals(1, result.listedPackage);
        // check is 1 even though k2 holds the int 3 rather than "v2". This fits mode 2 from
        // verifier(), where a matching k1 is enough (see matchChecks below).
        assertEquals(1, result.check);
        // No offset in the meta-data: the priority is raised by 1000.
        assertEquals(1005, result.priority);

        // Another signature, or no meta-data at all, finds nothing.
        assertNull(verifier.buildResult(packageInfo("store.app", meta), "CC", "store.app", 0));
        // A null meta-data bundle gives null even with an allowed signature.
        assertNull(verifier.buildResult(packageInfo("store.app", null), "BB", "store.app", 0));
    }

    @Test
    public void checksCountInModeTwoAndMustAllMatchInModeOne() {
        ServiceVerifier verifier = verifier(new HashMap<>(), new HashMap<>());
        Bundle meta = new Bundle();
        meta.putString("k1", "v1");
        meta.putString("k2", "other");
        // Mode 2 needs only one matching pair: k1 matches, k2 does not, and the result is 1.
        assertEquals(1, verifier.matchChecks(meta, 2, verifier.checks));
        // Mode 1 needs every pair to match, so the k2 mismatch gives 0.
        assertEquals(0, verifier.matchChecks(meta, 1, verifier.checks));
        meta.putString("k2", "v2");
        // With k2 now "v2", both pairs match and mode 1 gives 1.
        assertEquals(1, verifier.matchChecks(meta, 1, verifier.checks));
        // Mode 3 gives 0 even though both pairs match.
        assertEquals(0, verifier.matchChecks(meta, 3, verifier.checks));
        // An empty bundle has no vendor entry, so matchVendor gives 0.
        assertEquals(0, verifier.matchVendor(new Bundle(), "maker"));
        Bundle offset = new Bundle();
        offset.putInt("", 7);
        // readOffset adds the int stored under the test's key to the base: 10 + 7 = 17.
        assertEquals(17, verifier.readOffset(offset, 10));
        // A text where the offset should be reads as 0.
        offset.putString("", "x");
        assertEquals(10, verifier.readOffset(offset, 10));
    }
}
