package com.meizu.cloud.pushsdk.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.meizu.cloud.pushsdk.networking.response.TokenResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the signed calls to the push server. */
@RunWith(RobolectricTestRunner.class)
public class PushApiRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCallToTheHiddenAddressFailsWithoutACode() {
        // the server's address is the hidden string "", which is no URL
        TokenResult result = new PushApiRequests(context).postWithParams("id", "key", "device");
        assertFalse(result.isSuccess());
        assertEquals(0, result.getError().getCode());
        assertEquals("no protocol: ", result.getError().getMessage());
    }
}
