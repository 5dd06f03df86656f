// Stand-in for the HTTP client's minified Authenticator (answers authentication challenges): only its type is used here.
package unnamed;

public interface s7 {
}
