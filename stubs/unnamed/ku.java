// Stand-in for the HTTP client's minified Dns (resolves host names): only its type is used here.
package unnamed;

public interface ku {
}
