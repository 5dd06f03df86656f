// Stand-in for the HTTP client's minified MediaType: a content type by its text.
package unnamed;

public final class ln0 {
    public final String mediaType;

    public ln0(String mediaType) {
        this.mediaType = mediaType;
    }
}
