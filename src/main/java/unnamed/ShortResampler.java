/*
 * Upsamples interleaved 16-bit PCM by repeating frames. It counts the input frames, works out how
 * many extra frames the higher rate needs, and spreads copies of the last written frame among the
 * real ones so both groups run out together. Only mono and stereo are accepted, and downsampling
 * is rejected.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.ShortBuffer;

public class ShortResampler implements Resampler
{
    // Reads the sample one frame back from the current position of the buffer.
    public static short previousSample(final ShortBuffer outputBuffer, final ShortBuffer inputBuffer, final int channel, final int channelCount) {
        return outputBuffer.get(outputBuffer.position() - channelCount);
    }
    
    public static float ratio(final int numerator, final int denominator) {
        return numerator / (float)denominator;
    }
    
    // Upsamples by spreading repeated frames evenly between the input frames.
    @Override
    public void resample(final ShortBuffer inputBuffer, final int inputSampleRate, final ShortBuffer outputBuffer, final int outputSampleRate, final int channelCount) {
        if (inputSampleRate > outputSampleRate) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }
        if (channelCount != 1 && channelCount != 2) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern() + channelCount);
        }
        final int inputSamples = inputBuffer.remaining() / channelCount;
        // Worked: 100 frames from 44100 to 48000 Hz give ceil(108.84) = 109 output frames, so 9
        // are extra; outputBuffer needs room for all of them.
        final int extraSamples = (int)Math.ceil(inputSamples * (outputSampleRate / (double)inputSampleRate)) - inputSamples;
        float inputRatio = ratio(inputSamples, inputSamples);
        float extraRatio = ratio(extraSamples, extraSamples);
        int remainingExtra = extraSamples;
        int remainingInput = inputSamples;
        while (remainingInput > 0 || remainingExtra > 0) {
            // Each ratio is the share of its group still left; the larger share goes next and ties
            // go to input. With 4 input and 2 extra frames the order is in, extra, in, in, extra,
            // in, so an extra frame always has a written frame to copy.
            if (remainingExtra <= 0 || inputRatio >= extraRatio) {
                outputBuffer.put(inputBuffer.get());
                if (channelCount == 2) {
                    outputBuffer.put(inputBuffer.get());
                }
                inputRatio = ratio(--remainingInput, inputSamples);
            }
            else {
                outputBuffer.put(previousSample(outputBuffer, inputBuffer, 1, channelCount));
                if (channelCount == 2) {
                    // The absolute get leaves the position unchanged. After one put, position-2
                    // lands on the right channel of the same previous frame.
                    outputBuffer.put(previousSample(outputBuffer, inputBuffer, 2, channelCount));
                }
                extraRatio = ratio(--remainingExtra, extraSamples);
            }
        }
    }
}
