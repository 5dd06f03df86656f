/*
 * Checks that UrlBuilder.build appends PushConfig.versionParam and PushConfig.sessionId to baseUrl
 * only when the appendVersion and appendSession flags are set. Both values are read from the
 * static config at each build.
 */
package com.igexin.push.core.data;

import static org.junit.Assert.assertEquals;

import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void theVersionAndTheSessionAreAppendedOnlyWhenAsked() {
        UrlBuilder url = new UrlBuilder();
        url.baseUrl = "http://127.0.0.1/page";
        PushConfig.versionParam = "v3";
        PushConfig.sessionId = 0L;
        assertEquals("http://127.0.0.1/page", url.build());
        // the hidden separator "" is found at index 0, so the same ("") prefix is used either way
        url.appendVersion = true;
        url.appendSession = true;
        // appendSession is set but sessionId is 0, and nothing follows the version, so a zero
        // session id is left out.
        assertEquals("http://127.0.0.1/pagev3", url.build());
        PushConfig.sessionId = 42L;
        // Changing the static between builds changes the result, so the id is read at build time,
        // not when the flags are set.
        assertEquals("http://127.0.0.1/pagev342", url.build());
        // sessionId is a static shared with other tests, so it is put back to 0.
        PushConfig.sessionId = 0L;
    }
}
