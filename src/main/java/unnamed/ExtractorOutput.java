package unnamed;

/** Receives what an extractor extracts. */
public interface ExtractorOutput {

    /** Takes extracted sample bytes. */
    void sampleData(byte[] data, int offset, int length);
}
