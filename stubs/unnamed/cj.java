// Stand-in for the HTTP client's minified ConnectionSpec (TLS versions and cipher suites): only its type is used here.
package unnamed;

public interface cj {
}
