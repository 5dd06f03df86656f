// Stand-in for the camera library's image type (a minified camera fragment).
package unnamed;

public interface ImageFrame extends AutoCloseable {

    @Override
    void close();
}
