package unnamed;

import java.io.IOException;

/** The bytes an extractor reads. */
public interface ExtractorInput {

    /** Reads up to length bytes; -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
