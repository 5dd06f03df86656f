/*
 * Drives the GTC core through GtcManager after start has run the provider and seeded a stored cid,
 * then waits for work that runs off the test thread. await polls a condition every 25 ms for about
 * five seconds in all. snapshot copies the stub loader's lists while holding its lock, so they can
 * be read while other threads add to them.
 */
package com.getui.gtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.dyc.config.SdkConfigApi;
import com.getui.gtc.entity.PayloadBatch;
import com.getui.gtc.storage.ReflectUtilCallback;
import com.getui.gtc.stub.StubCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GTC core as the push core and the modules reach it: through GtcManager, started by GtcProvider. */
@RunWith(RobolectricTestRunner.class)
public class GtcManager2Test {
    /**
     * The cid the tests expect from the stores; both fetchCid and the loaded module are matched
     * against it.
     */
    static final String STORED_CID = "cid-read-before";
    private Application app;

    /**
     * The app starts: its provider keeps the context. A cid has been read from the stores before, since the
     * legacy-database step (getDatabasePath of a hidden name) throws whenever it is reached.
     */
    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        // Setting storedId lets the store lookup stop here instead of going on to the step that
        // throws.
        ClientIdStore.storedId = STORED_CID;
        return app;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 tries 25 ms apart, about 5 seconds, ending early once the condition holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing unnoticed.
        assertTrue(condition.call());
    }

    @Before
    public void setUp() {
        app = start();
    }

    @Test
    public void startTakesTheStoredCidAndHandsTheCoreModuleToTheLoader() throws Exception {
        // With a null callback, fetchCid returns the cid directly.
        assertEquals(STORED_CID, GtcManager.getInstance().fetchCid(null));
        await(() -> {
            // Waits until some loaded module carries the stored cid and has the app's package name
            // as its app id.
            for (SdkInfo info : snapshot(StubCache.InstanceHolder.getInstance().loaded)) {
                if (STORED_CID.equals(info.getCid()) && app.getPackageName().equals(info.getAppid())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void fetchCidAnswersTheCallbackAndKeepsIt() throws Exception {
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        GtcIdCallback callback = new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                answers.add(cid);
            }

            @Override
            public void onFailure(String message) {
            }
        };
        GtcManager.getInstance().fetchCid(callback);
        await(() -> answers.size() == 1);
        // The reply equals ClientIdStore.clientId as it stands when checked.
        assertEquals(ClientIdStore.clientId, answers.get(0));
        assertTrue(ClientIdStore.getCallbacks().contains(callback));
    }

    @Test
    public void loadSdkHandsTheModuleToTheLoader() throws Exception {
        final SdkInfo info = new SdkInfo.Builder().moduleName("module").version("2").build();
        GtcManager.getInstance().loadSdk(info);
        // contains compares with SdkInfo's equals, so the loader must hold this object or an equal
        // one.
        await(() -> snapshot(StubCache.InstanceHolder.getInstance().loaded).contains(info));
    }

    @Test
    public void removeExtLooksThroughTheStoredBatchesWhichCantHoldAnEntryUnderHiddenKeys() throws Exception {
        Map<String, String> config = new HashMap<>();
        // A batch whose outer key, entry list key and entry field key are all the empty string,
        // with 7 as the single value.
        config.put("", "{\"\":[{\"\":7}]}");
        SdkConfigApi.saveConfig(app, "push", config);
        // each key is "", so an entry's seqNo (an int) is also read as its silent flag (a boolean) and the batch fails
        assertNull(PayloadBatch.parse(config));
        Map<String, String> empty = Collections.singletonMap("", "{\"\":[]}");
        // A batch with an empty entry list parses and writes back as the same JSON text.
        assertEquals("{\"\":[]}", PayloadBatch.parse(empty).toJson());

        // The fetchCid callback below gives the test a point to wait for before it checks the
        // stored state.
        GtcManager.getInstance().removeExt("", new int[]{7});
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        GtcManager.getInstance().fetchCid(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                done.add(cid);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        await(() -> !done.isEmpty());
        // every stored key ends with the hidden time suffix "": no config is listed, so no batch is looked at
        assertTrue(SdkConfigApi.getAllConfigs(app).isEmpty());
        // No batch was looked at, so 7 never reaches the stub's dropped list.
        assertFalse(snapshot(StubCache.InstanceHolder.getInstance().dropped).contains("7"));
    }

    @Test
    public void reflectUtilCallbackBroadcastsTheCidAndLoadsTheModule() throws Exception {
        // "1.0" comes back as the action of the second broadcast, 3 as the loaded module's name
        // and "app-id" as its app id.
        new ReflectUtilCallback(app, "1.0", 3, "app-id").onSuccess("cid-x");

        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // Two broadcasts in order: first one with the package name as its action, then one with
        // "1.0" as its action and the cid under the empty extra key.
        assertEquals(2, intents.size());
        assertEquals(app.getPackageName(), intents.get(0).getAction());
        assertEquals("1.0", intents.get(1).getAction());
        assertEquals("cid-x", intents.get(1).getStringExtra(""));
        await(() -> {
            for (SdkInfo info : snapshot(StubCache.InstanceHolder.getInstance().loaded)) {
                if ("3".equals(info.getModuleName()) && "cid-x".equals(info.getCid())) {
                    // Only the matching module's app id is checked; a failed assertion inside the
                    // condition ends the wait at once.
                    assertEquals("app-id", info.getAppid());
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void clientIdComesFromTheStoresInTurnAndTheLegacyDatabaseStepFailsOnTheHiddenName() {
        // Clearing clientId and cachedId leaves storedId as the only source, so init has to take
        // its value.
        ClientIdStore.clientId = null;
        ClientIdStore.cachedId = null;
        ClientIdStore.init();
        assertEquals(STORED_CID, ClientIdStore.clientId);

        ClientIdStore.clientId = null;
        // With storedId gone as well, init goes on to the legacy-database step, which throws.
        ClientIdStore.storedId = null;
        try {
            ClientIdStore.init();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // Context.getDatabasePath("") of DatabaseStorage
        } finally {
            // Restored in finally, so later tests sharing these static fields see the start state
            // even if this test fails.
            ClientIdStore.clientId = STORED_CID;
            ClientIdStore.storedId = STORED_CID;
        }
    }

    static <T> List<T> snapshot(List<T> list) {
        // Holds the lock of the StubCache instance that owns the lists while copying.
        synchronized (StubCache.InstanceHolder.getInstance()) {
            return new ArrayList<>(list);
        }
    }
}
