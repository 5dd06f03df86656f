// Stand-in base of the media library's container extractors (their parsers are outside code that would
// outgrow every caller here): it hands the input's bytes on to the output as they are, to its end.
package unnamed;

import java.io.IOException;

public abstract class ExtractorStandIn implements Extractor {
    private final byte[] buffer = new byte[4096];
    private ExtractorOutput output;

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        int count = input.read(buffer, 0, buffer.length);
        if (count == -1) {
            return RESULT_END_OF_INPUT;
        }
        if (output != null) {
            output.sampleData(buffer, 0, count);
        }
        return RESULT_CONTINUE;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
    }
}
