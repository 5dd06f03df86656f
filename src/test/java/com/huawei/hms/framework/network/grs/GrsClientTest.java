/*
 * Tests GRS lookups in a Robolectric application where no server answers. The tests share one
 * string entry in private shared preferences: stored reads it and store seeds it. Through that
 * entry, the client and the service query record what was asked and fall back to earlier values,
 * so each test first sets or reads it before asserting.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.huawei.hms.framework.network.grs.c.GrsServiceQuery;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the empty default when nothing is saved, and org.json throws on an empty string, so
     * callers parse it only after a write is expected.
     */
    private String stored() {
        return context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
    }

    /**
     * Uses commit rather than apply so the write is finished before the code under test reads the
     * same entry.
     */
    private void store(String value) {
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", value).commit();
    }

    @Test
    public void lookupWithoutServerOrLocalConfigGivesNullAndKeepsTheRequestedServices() throws Exception {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("CN");
        GrsClient client = new GrsClient(context, info);
        // Both lookups return null, yet each one adds its service name to the stored entry, so the
        // array holds 2 items after the two calls.
        assertNull(client.synGetGrsUrl("update", "root"));
        assertNull(client.synGetGrsUrl("store", "root"));
        JSONArray services = new JSONObject(stored()).getJSONArray("");
        assertEquals(2, services.length());
    }

    @Test
    public void serviceQueryFallsBackToTheStoredEntryWhenTheServerGivesNothing() {
        // The seeded entry is a JSON object with a nested object whose value is DE, and both
        // queryService modes return that value.
        store("{\"\":{\"\":\"DE\"}}");
        ConfigRequest request = new ConfigRequest(context);
        assertEquals("DE", new GrsServiceQuery(context, request, new GrsBaseInfo()).queryService(true));
        assertEquals("DE", new GrsServiceQuery(context, request, new GrsBaseInfo()).queryService(false));
    }

    @Test
    public void serviceQueryWithNothingStoredStoresItsRequestBody() throws Exception {
        store("");
        // With the entry blanked, the query returns the empty string and writes a JSON array whose
        // first element is that same string.
        assertEquals("", new GrsServiceQuery(context, new ConfigRequest(context), new GrsBaseInfo()).queryService(true));
        assertEquals("", new JSONObject(stored()).getJSONArray("").getString(0));
    }
}
