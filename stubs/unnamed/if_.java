// Stand-in for the HTTP client's minified CertificatePinner (pinned certificates): only its type is used here.
package unnamed;

public interface if_ {
}
