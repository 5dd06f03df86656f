/*
 * Reads a key store from the given stream and password, keeps the X509 trust managers built from
 * it, and checks certificate chains against them in order, accepting at the first manager that
 * does not reject. Load failures are logged and not thrown, so the list can end up empty, and then
 * every check fails. checkServerTrusted records the chain in lastChain and logs each certificate
 * before checking. When every manager rejects a server chain, the last manager's own exception is
 * rethrown. getAcceptedIssuers merges the issuers of all managers.
 */
package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager {
    public final static String TAG = CompositeTrustManager.class.getSimpleName();
    /**
     * Filled only by loadTrustManagers; its order is the order in which managers are tried.
     */
    public List<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
    /**
     * Set at the start of every server check, so it holds the chain even when that chain was
     * rejected.
     */
    public X509Certificate[] lastChain;

    public CompositeTrustManager(InputStream certificate, String certificatePassword) throws IllegalArgumentException {
        loadTrustManagers(certificate, certificatePassword);
    }

    public final void loadTrustManagers(InputStream certificate, String certificatePassword) {
        // Both the stream and the password are required; null for either throws before the factory
        // is touched.
        if (certificate == null || certificatePassword == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        long millis = System.currentTimeMillis();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(H7eed4a13._se_v1("").intern());
            KeyStore ks = KeyStore.getInstance(H7eed4a13._se_v1("").intern());
            ks.load(certificate, certificatePassword.toCharArray());
            trustManagerFactory.init(ks);
            // Trust managers that are not X509 are dropped.
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tm);
                }
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            Logger2.error(TAG, H7eed4a13._se_v1("").intern() + e.getMessage());
        } finally {
            // The stream is closed on both the success and the failure path, so callers must not
            // reuse it.
            IoUtils3.closeQuietly(certificate);
        }

        long millis2 = System.currentTimeMillis();
        Logger2.debug(TAG, H7eed4a13._se_v1("").intern() + (millis2 - millis) + H7eed4a13._se_v1("").intern());
    }

    public void setLastChain(X509Certificate[] lastChain) {
        this.lastChain = lastChain;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Logger2.info(TAG, H7eed4a13._se_v1("").intern());
        // Each rejection is logged and the next manager is tried; the first one that accepts ends
        // the check.
        for (X509TrustManager tm : trustManagers) {
            try {
                tm.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                Logger2.error(TAG, H7eed4a13._se_v1("").intern() + e.getMessage());
            }
        }

        // Reached when the list is empty or every manager rejected; here the individual exceptions
        // are not passed on.
        throw new CertificateException(H7eed4a13._se_v1("").intern());
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The chain is recorded before checking, so a rejected chain is still available
        // afterwards.
        setLastChain(chain);
        Logger2.info(TAG, H7eed4a13._se_v1("").intern() + chain.length + H7eed4a13._se_v1("").intern() + authType);
        long millis = System.currentTimeMillis();
        for (X509Certificate cert : chain) {
            Logger2.debug(TAG, H7eed4a13._se_v1("").intern() + cert.getSubjectDN());
            Logger2.debug(TAG, H7eed4a13._se_v1("").intern() + cert.getIssuerDN());
            Logger2.debug(TAG, H7eed4a13._se_v1("").intern() + cert.getSerialNumber());
        }

        int trustManagersLen = trustManagers.size();
        for (int i = 0; i < trustManagersLen; i++) {
            X509TrustManager trustManager = trustManagers.get(i);
            try {
                Logger2.info(TAG, H7eed4a13._se_v1("").intern() + i);
                // Issuers are read only to log them; a null array is skipped.
                X509Certificate[] acceptedIssuers = trustManager.getAcceptedIssuers();
                if (acceptedIssuers != null) {
                    Logger2.info(TAG, H7eed4a13._se_v1("").intern() + acceptedIssuers.length);
                    for (int j = 0; j < acceptedIssuers.length; j++) {
                        Logger2.debug(TAG, H7eed4a13._se_v1("").intern() + acceptedIssuers[j].getIssuerDN());
                    }
                }

                trustManager.checkServerTrusted(chain, authType);
                Logger2.info(TAG, H7eed4a13._se_v1("").intern() + chain[chain.length - 1].getIssuerDN());
                return; // ok!
            } catch (CertificateException e) {
                Logger2.error(TAG, H7eed4a13._se_v1("").intern() + e.getMessage() + H7eed4a13._se_v1("").intern() + i);
                // With three managers, rejections at i = 0 and 1 are logged and the loop goes on;
                // a rejection at i = 2 rethrows that exception.
                if (i == trustManagersLen - 1) { // last
                    // Guards the last-element read against an empty chain before logging.
                    if (chain.length > 0) {
                        Logger2.error(TAG, H7eed4a13._se_v1("").intern() + chain[chain.length - 1].getIssuerDN());
                    }
                    throw e;
                }
            }
        }

        // Only reached with an empty list, since with any managers each path in the loop returns
        // or throws.
        long millis2 = System.currentTimeMillis();
        Logger2.debug(TAG, H7eed4a13._se_v1("").intern() + (millis2 - millis) + H7eed4a13._se_v1("").intern());
        // Without any trust manager the chain cannot be verified
        throw new CertificateException("No trust manager available to verify the chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> list = new ArrayList<X509Certificate>();
            for (X509TrustManager tm : trustManagers) {
                // A manager returning null makes Arrays.asList throw, which the catch below
                // handles.
                list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
            }

            return list.toArray(new X509Certificate[list.size()]);
        } catch (Exception e) {
            Logger2.error(TAG, H7eed4a13._se_v1("").intern() + e.getMessage());
        }

        return new X509Certificate[0];
    }
}
