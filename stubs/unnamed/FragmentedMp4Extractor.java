// Stand-in for the media library's FragmentedMp4Extractor (see ExtractorStandIn).
package unnamed;

public class FragmentedMp4Extractor extends ExtractorStandIn {
}
