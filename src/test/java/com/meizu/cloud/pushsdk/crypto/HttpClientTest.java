package com.meizu.cloud.pushsdk.crypto;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: the encrypting client stops where its key store reads a number from the hidden "". */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void theKeyStoreCannotStartSoNeitherCanTheClient() {
        assertThrows(NumberFormatException.class, () -> HttpClient.getInstance(RuntimeEnvironment.getApplication()));
        assertThrows(IllegalStateException.class, SecureKeyStore::getInstance);
    }
}
