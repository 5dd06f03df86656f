package unnamed;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

/** Strict host-name checking: the host must match the certificate's names, wildcards one level deep. */
public class HostnameVerifierImpl extends StrictHostnameVerifier {
}
