// Stand-in for the media library's WebvttExtractor (see ExtractorStandIn).
package unnamed;

public class WebvttExtractor extends ExtractorStandIn {
    public final String language;
    public final TimestampAdjuster timestampAdjuster;

    public WebvttExtractor(String language, TimestampAdjuster timestampAdjuster) {
        this.language = language;
        this.timestampAdjuster = timestampAdjuster;
    }
}
