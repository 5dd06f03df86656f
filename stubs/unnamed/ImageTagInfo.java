// Stand-in for the camera library's image tag bundle (a minified camera fragment).
package unnamed;

public interface ImageTagInfo {

    Object getTag();
}
