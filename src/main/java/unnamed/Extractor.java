package unnamed;

import java.io.IOException;

/** Extracts media samples from a container. */
public interface Extractor {
    /** read went on and may be called again. */
    int RESULT_CONTINUE = 0;
    /** read reached the end of the input. */
    int RESULT_END_OF_INPUT = -1;

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void init(ExtractorOutput output);

    void seek(long position, long timeUs);
}
