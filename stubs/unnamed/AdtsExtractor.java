// Stand-in for the media library's AdtsExtractor (see ExtractorStandIn).
package unnamed;

public class AdtsExtractor extends ExtractorStandIn {
}
