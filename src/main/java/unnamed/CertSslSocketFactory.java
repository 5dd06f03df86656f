/*
 * SSLSocketFactory that wraps a TLS SSLContext built around one X509TrustManager. It forwards
 * every socket and cipher-suite call to that context's factory. create picks the first
 * X509TrustManager of the default TrustManagerFactory, initialised with a null KeyStore, which
 * means the platform's default trust store. getInstance caches one such factory in a volatile
 * field, using double-checked locking.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** An SSL socket factory that trusts the certificates of the given trust manager (the platform's by default). */
public class CertSslSocketFactory extends SSLSocketFactory {
    private static volatile CertSslSocketFactory instance;

    /**
     * Every overridden method delegates here, so the trust choice is fixed once the constructor
     * has run.
     */
    public final SSLSocketFactory delegate;

    public CertSslSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source leave those to the installed providers'
        // defaults.
        sslContext.init(null, new TrustManager[] {trustManager}, null);
        this.delegate = sslContext.getSocketFactory();
    }

    /** A new factory over the platform's trust store. */
    public static CertSslSocketFactory create(Context context) throws IOException, KeyManagementException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return new CertSslSocketFactory((X509TrustManager) trustManager);
            }
        }
        // Reached only when the default factory offers no X509TrustManager.
        throw new KeyStoreException("no X509 trust manager");
    }

    /** The shared factory, made on first use. */
    public static CertSslSocketFactory getInstance(Context context) throws IOException, KeyManagementException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException {
        // The field is volatile so a published instance is seen by all threads. The second check
        // inside the lock stops two threads that both saw null from building two factories.
        if (instance == null) {
            synchronized (CertSslSocketFactory.class) {
                if (instance == null) {
                    // If create throws, instance stays null and the next call tries again.
                    instance = create(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the one below it.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket comes from the delegate too, so a later connect gets the same TLS
        // setup.
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
