// Stand-in for the media library's Ac3Extractor (see ExtractorStandIn).
package unnamed;

public class Ac3Extractor extends ExtractorStandIn {
}
