/*
 * Holds everything needed to open a connection to one host and port: DNS, socket factories,
 * authenticator, protocols, connection specs, proxy settings and the optional TLS pieces. The
 * constructor builds the yb0 url from host and port. It rejects null for dns, socketFactory,
 * authenticator, protocols, connectionSpecs and proxySelector. All fields are final, so an
 * instance does not change after construction. equals, addressEquals and hashCode together define
 * when two addresses count as the same, and socketFactory is left out of all three.
 */
package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Authenticator;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.Protocol;
import okhttp3.internal.Util;

/**
 * A specification for a connection to an origin server. For simple connections, this is the
 * server's hostname and port. If an explicit proxy is requested (or {@linkplain Proxy#NO_PROXY no
 * proxy} is explicitly requested), this also includes that proxy information. For secure
 * connections the address also includes the SSL socket factory, hostname verifier, certificate
 * pinner, and protocol negotiation.
 */
public final class ConnectionAddress {
    public final Dns dns;
    public final SocketFactory socketFactory;
    public final Authenticator authenticator;
    public final List<Protocol> protocols;
    public final List<ConnectionSpec> connectionSpecs;
    public final ProxySelector proxySelector;
    @Nullable public final Proxy proxy;
    @Nullable public final SSLSocketFactory sslSocketFactory;
    @Nullable public final HostnameVerifier hostnameVerifier;
    @Nullable public final CertificatePinner certificatePinner;
    public final yb0 url;

    public ConnectionAddress(String host, int port, Dns dns, SocketFactory socketFactory,
                           @Nullable SSLSocketFactory sslSocketFactory,
                           @Nullable HostnameVerifier hostnameVerifier,
                           @Nullable CertificatePinner certificatePinner, Authenticator authenticator,
                           @Nullable Proxy proxy, List<Protocol> protocols, List<ConnectionSpec> connectionSpecs,
                           ProxySelector proxySelector) {
        // The url is built before any null check, from host and port; one of two strings is passed
        // to q depending on whether sslSocketFactory is present, so a non-null sslSocketFactory
        // changes the url and thus equals and hashCode.
        this.url = new yb0.a()
            .q(sslSocketFactory != null ? H7eed4a13._se_v1("").intern() : H7eed4a13._se_v1("").intern())
            .e(host)
            .l(port)
            .a();

        // Each required argument throws NullPointerException before it is stored; the nullable TLS
        // and proxy fields below are stored without checks.
        if (dns == null) throw new NullPointerException(H7eed4a13._se_v1("").intern());
        this.dns = dns;

        if (socketFactory == null) throw new NullPointerException(H7eed4a13._se_v1("").intern());
        this.socketFactory = socketFactory;

        if (authenticator == null) {
            throw new NullPointerException(H7eed4a13._se_v1("").intern());
        }
        this.authenticator = authenticator;

        if (protocols == null) {
            throw new NullPointerException(H7eed4a13._se_v1("").intern());
        }
        // Held as immutable lists via Util.toImmutableList, so callers of getProtocols and
        // getConnectionSpecs cannot alter them through the returned list.
        this.protocols = Util.toImmutableList(protocols);

        if (connectionSpecs == null) {
            throw new NullPointerException(H7eed4a13._se_v1("").intern());
        }
        this.connectionSpecs = Util.toImmutableList(connectionSpecs);

        if (proxySelector == null) {
            throw new NullPointerException(H7eed4a13._se_v1("").intern());
        }
        this.proxySelector = proxySelector;
        this.proxy = proxy;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.certificatePinner = certificatePinner;
    }

    @Nullable
    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public List<ConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public Dns getDns() {
        return dns;
    }

    /**
     * Compares every field except socketFactory and, of url, only the value of w(), with ==;
     * nullable fields go through Objects.equals so two nulls match. equals adds a full url
     * comparison on top of this.
     */
    public boolean addressEquals(ConnectionAddress that) {
        return dns.equals(that.dns)
            && authenticator.equals(that.authenticator)
            && protocols.equals(that.protocols)
            && connectionSpecs.equals(that.connectionSpecs)
            && proxySelector.equals(that.proxySelector)
            && Objects.equals(proxy, that.proxy)
            && Objects.equals(sslSocketFactory, that.sslSocketFactory)
            && Objects.equals(hostnameVerifier, that.hostnameVerifier)
            && Objects.equals(certificatePinner, that.certificatePinner)
            && getUrl().w() == that.getUrl().w();
    }

    @Nullable
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        return other instanceof ConnectionAddress
            && url.equals(((ConnectionAddress) other).url)
            && addressEquals((ConnectionAddress) other);
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    @Nullable
    public Proxy getProxy() {
        return proxy;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public int hashCode() {
        // Mixes url and all compared fields with the 17/31 scheme; null nullable fields add 0
        // through Objects.hashCode, e.g. with url hash u the first step gives 31*17+u = 527+u.
        // socketFactory is omitted, matching equals.
        int result = 17;
        result = 31 * result + url.hashCode();
        result = 31 * result + dns.hashCode();
        result = 31 * result + authenticator.hashCode();
        result = 31 * result + protocols.hashCode();
        result = 31 * result + connectionSpecs.hashCode();
        result = 31 * result + proxySelector.hashCode();
        result = 31 * result + Objects.hashCode(proxy);
        result = 31 * result + Objects.hashCode(sslSocketFactory);
        result = 31 * result + Objects.hashCode(hostnameVerifier);
        result = 31 * result + Objects.hashCode(certificatePinner);
        return result;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Nullable
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public yb0 getUrl() {
        return url;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Appends url.l() and url.w() between fixed strings, then the proxy if one was given, else
        // the proxySelector, then a closing string.
        result.append(H7eed4a13._se_v1("").intern())
            .append(url.l())
            .append(H7eed4a13._se_v1("").intern())
            .append(url.w());

        if (proxy != null) {
            result.append(H7eed4a13._se_v1("").intern()).append(proxy);
        } else {
            result.append(H7eed4a13._se_v1("").intern()).append(proxySelector);
        }

        result.append(H7eed4a13._se_v1("").intern());

        return result.toString();
    }
}
