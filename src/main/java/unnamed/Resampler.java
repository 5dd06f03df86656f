package unnamed;

import java.nio.ShortBuffer;

/** Converts 16-bit PCM from one sample rate to another. */
public interface Resampler {

    void resample(ShortBuffer inputBuffer, int inputSampleRate, ShortBuffer outputBuffer, int outputSampleRate,
            int channelCount);
}
