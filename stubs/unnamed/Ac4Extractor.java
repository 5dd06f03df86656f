// Stand-in for the media library's Ac4Extractor (see ExtractorStandIn).
package unnamed;

public class Ac4Extractor extends ExtractorStandIn {
}
