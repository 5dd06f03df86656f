package unnamed;

import java.io.IOException;

/** Extracts the samples of one media chunk. */
public interface MediaChunkExtractor {

    /** Reads from the input; false once the chunk is read to its end. */
    boolean read(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    void reset();

    boolean isReusable();

    boolean isPackedAudioExtractor();

    MediaChunkExtractor recreate();
}
