// Stand-in for the media library's Mp3Extractor (see ExtractorStandIn).
package unnamed;

public class Mp3Extractor extends ExtractorStandIn {
}
