// Stand-in for the media library's TsExtractor (see ExtractorStandIn).
package unnamed;

public class TsExtractor extends ExtractorStandIn {
}
