/*
 * Adapts a media Extractor to the chunk-extractor interface, keeping the format and
 * TimestampAdjuster needed to build a fresh extractor of the same kind. read drives one extraction
 * step using a shared static position holder, reset seeks back to the start, and recreate produces
 * a new wrapper for kinds that cannot be reused. Callers are expected to check isReusable before
 * recreate, since recreate fails its state check for reusable kinds.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

/**
 * A wrapper around an {@link Extractor}.
 */
public final class ExtractorWrapper implements MediaChunkExtractor {

  /**
   * Shared by every wrapper as the position argument passed to read; its contents are never
   * inspected here.
   */
  public static final PositionHolder sniffer = new PositionHolder();

  public final Extractor extractor;
  public final com.google.android.exoplayer2.m format;
  public final TimestampAdjuster allocator;

  public ExtractorWrapper(Extractor extractor, com.google.android.exoplayer2.m format, TimestampAdjuster allocator) {
    this.extractor = extractor;
    this.format = format;
    this.allocator = allocator;
  }

  @Override
  public boolean read(ExtractorInput input) throws IOException {
    // Only a result code of 0 gives true; any other code returned by the extractor gives false.
    return extractor.read(input, sniffer) == 0;
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }

  @Override
  public void reset() {
    // Seeking to position 0 at time 0 rewinds the same extractor instance so it can parse from the
    // start.
    extractor.seek(0L, 0L);
  }

  @Override
  public boolean isReusable() {
    return extractor instanceof TsExtractor
        || extractor instanceof FragmentedMp4Extractor;
  }

  @Override
  public boolean isPackedAudioExtractor() {
    return extractor instanceof AdtsExtractor
        || extractor instanceof Ac3Extractor
        || extractor instanceof Ac4Extractor
        || extractor instanceof Mp3Extractor;
  }

  @Override
  public MediaChunkExtractor recreate() {
    // Only non-reusable kinds are rebuilt: reusable ones fail this check, and any kind not listed
    // below ends in the IllegalStateException.
    Assertions.checkState(!isReusable());

    Extractor newExtractorInstance;
    if (extractor instanceof WebvttExtractor) {
      // WebVTT is the only kind here built with arguments, reusing this wrapper's format field and
      // TimestampAdjuster.
      newExtractorInstance = new WebvttExtractor(format.c, allocator);
    } else if (extractor instanceof AdtsExtractor) {
      newExtractorInstance = new AdtsExtractor();
    } else if (extractor instanceof Ac3Extractor) {
      newExtractorInstance = new Ac3Extractor();
    } else if (extractor instanceof Ac4Extractor) {
      newExtractorInstance = new Ac4Extractor();
    } else if (extractor instanceof Mp3Extractor) {
      newExtractorInstance = new Mp3Extractor();
    } else {
      throw new IllegalStateException(
          StringDecoder.decode("").intern()
              + extractor.getClass().getSimpleName());
    }
    // The new wrapper carries over the same format and TimestampAdjuster, so only the extractor
    // state is fresh.
    return new ExtractorWrapper(newExtractorInstance, format, allocator);
  }
}
