/*
 * Checks the composite trust manager that loads trust managers from a key store stream. When
 * nothing loads, the list is empty, the stream is still closed, and every chain is rejected. A
 * manager added to the list by hand is used for client checks, and a null stream or null second
 * argument is refused at construction.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeTrustManagerTest {

    @Test
    public void withTheHiddenAlgorithmNoTrustManagerLoadsAndEveryChainIsRejected() throws Exception {
        // The one-element array lets the anonymous stream record the close from inside its
        // override.
        boolean[] closed = new boolean[1];
        InputStream keyStore = new ByteArrayInputStream(new byte[0]) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
            }
        };
        CompositeTrustManager manager = new CompositeTrustManager(keyStore, "");
        // TrustManagerFactory.getInstance("") fails: no trust manager, and the stream is closed all the same.
        assertTrue(manager.trustManagers.isEmpty());
        assertTrue(closed[0]);
        assertEquals(0, manager.getAcceptedIssuers().length);

        // With no managers the server check throws with that exact message, and the very chain
        // passed in is still kept in lastChain.
        X509Certificate[] chain = new X509Certificate[0];
        CertificateException server = assertThrows(CertificateException.class,
                () -> manager.checkServerTrusted(chain, "RSA"));
        assertEquals("No trust manager available to verify the chain", server.getMessage());
        assertTrue(chain == manager.lastChain);
        assertThrows(CertificateException.class, () -> manager.checkClientTrusted(chain, "RSA"));
    }

    @Test
    public void aClientChainIsCheckedByTheClientRules() throws Exception {
        CompositeTrustManager manager = new CompositeTrustManager(new ByteArrayInputStream(new byte[0]), "");
        // This manager accepts any client chain and rejects every server chain, so the call below
        // passing shows that client chains are checked through checkClientTrusted.
        manager.trustManagers.add(new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("not a server");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        });
        manager.checkClientTrusted(new X509Certificate[0], "RSA");
    }

    @Test
    public void aMissingStreamOrPasswordIsRefused() {
        // Either null argument is refused with IllegalArgumentException before anything loads.
        assertThrows(IllegalArgumentException.class, () -> new CompositeTrustManager(null, ""));
        assertThrows(IllegalArgumentException.class,
                () -> new CompositeTrustManager(new ByteArrayInputStream(new byte[0]), null));
    }
}
