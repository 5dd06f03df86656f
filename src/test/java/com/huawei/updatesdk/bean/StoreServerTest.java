/*
 * Tests the update SDK's server and provider paths. These are the retry loop of AppCheckTask,
 * counted through a subclass, and its early stop without network. They also include the
 * asynchronous update check, which reports through a listener on the main looper. The remaining
 * tests cover the provider registry and verifier, and a content-provider query that stores its
 * answer in KeyValueStore. StoreProvider is a minimal provider registered only by the last test.
 */
package com.huawei.updatesdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.huawei.updatesdk.download.f;
import com.huawei.updatesdk.provider.ProviderBase;
import com.huawei.updatesdk.provider.ProviderFactory;
import com.huawei.updatesdk.provider.ServiceVerifier;
import com.huawei.updatesdk.provider.UriNameQueryTask;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppReq;
import com.huawei.updatesdk.service.appmgr.bean.c;
import com.huawei.updatesdk.service.otaupdate.b;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.service.store.bean.protocol.ResponseListener;
import com.huawei.updatesdk.service.store.bean.protocol.ServerRequest;
import com.huawei.updatesdk.service.store.bean.protocol.ServerResponse;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreServerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts doRequest calls and then delegates, so the number of tries made by requestWithRetry
     * can be asserted.
     */
    static final class CountingTask extends AppCheckTask {
        int calls;

        CountingTask(ServerRequest request, ResponseListener listener) {
            super(request, listener);
        }

        @Override
        public ServerResponse doRequest() {
            calls++;
            return super.doRequest();
        }
    }

    /**
     * Answers every query with one row in a single column, holding the store package name; the
     * write operations do nothing.
     */
    public static class StoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {""});
            cursor.addRow(new Object[] {"com.example.store"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aFailedCallIsTriedFourTimes() {
        // The request method is hidden: each try stops before it connects, with an IO error.
        ServerRequest.setStoragePath("https://127.0.0.1/");
        CountingTask task = new CountingTask(new AppReq(null), null);
        ServerResponse response = task.requestWithRetry();
        // The failed request is tried 4 times. The result is still an AppInfoResponse, with status
        // 1 and the exception class name at the start of its message.
        assertEquals(4, task.calls);
        assertTrue(response instanceof AppInfoResponse);
        assertEquals(1, response.getStatus());
        assertTrue(response.getErrorMessage().startsWith(ProtocolException.class.getName()));
    }

    @Test
    public void withoutNetworkTheCallStopsAtOnce() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the loop stops after one call, returning status 3.
        shadowOf(manager).setActiveNetworkInfo(null);
        CountingTask task = new CountingTask(new AppReq(null), null);
        ServerResponse response = task.requestWithRetry();
        assertEquals(1, task.calls);
        assertEquals(3, response.getStatus());
    }

    @Test
    public void updateCheckRunsOnTheTaskPoolAndReportsTheServerCode() throws Exception {
        List<String> results = new ArrayList<>();
        // Records every callback as a string, so the single expected result can be compared in one
        // assertion.
        f.a(new b() {
            @Override
            public void a(int code) {
                results.add("a" + code);
            }

            @Override
            public void b(int code) {
                results.add("b" + code);
            }

            @Override
            public void a(c update) {
                results.add("update");
            }
        });
        f.a(false);
        // Polls up to 300 times at 10 ms, about 3 s in all. It idles the main looper on each pass
        // so that posted callbacks run, and stops at the first result.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both method names are hidden, so the registry answers with the app-info bean: no update bean.
        assertEquals(Collections.singletonList("a0"), results);
    }

    @Test
    public void verifierFindsNoTrustedStoreAndFallsBackToTheServer() {
        ProviderBase provider = ProviderFactory.getProvider("store");
        // The registry caches providers by name, so a second lookup returns the same instance.
        assertSame(provider, ProviderFactory.getProvider("store"));
        assertTrue(provider instanceof ServiceVerifier);
        // Clears any earlier result, so the null below comes from this load alone.
        provider.setVerifyResult(null);
        provider.loadVerifyResult(Collections.singletonList(app.getPackageName()));
        assertNull(provider.getVerifyResult());
        // No service country is known: the URL comes from the string resource, whose name is hidden.
        assertEquals("", provider.b(app));
    }

    @Test
    public void providerQueryKeepsTheStoreValue() {
        // Registers the test provider under the authority the query URI names.
        Robolectric.setupContentProvider(StoreProvider.class, "store.test");
        String value = new UriNameQueryTask("content://store.test/name", "key").doInBackground();
        assertEquals("com.example.store", value);
        // The queried value is also visible through the OTA update singleton and in KeyValueStore
        // under the given key.
        assertEquals("com.example.store", com.huawei.updatesdk.service.otaupdate.f.e().c());
        assertEquals("com.example.store", KeyValueStore.getInstance().get("key"));
        // The query time went under the same key and was replaced by the value.
        assertEquals(0L, KeyValueStore.getInstance().getLong("key"));
        // An empty URI gives null.
        assertNull(new UriNameQueryTask("", "key").doInBackground());
    }
}
