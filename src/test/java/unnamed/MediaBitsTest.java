/*
 * Checks several media helpers: the short resampler, the extractor wrapper's recreate rules, the
 * start-code byte utilities, the transcode executor's listener reporting and the Wi-Fi lock
 * holder. Transcode listener calls are posted to the request's main-looper handler. Results are
 * read after the job's future completes and the looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaBitsTest {

    /**
     * The output buffer holds four times the input, enough for the ratios up to 2x tried here. The
     * result is trimmed to the buffer's position, so only written samples are returned; the
     * channel count is 1.
     */
    static short[] resample(short[] input, int inputRate, int outputRate) {
        ShortBuffer out = ShortBuffer.allocate(input.length * 4);
        new ShortResampler().resample(ShortBuffer.wrap(input), inputRate, out, outputRate, 1);
        return Arrays.copyOf(out.array(), out.position());
    }

    @Test
    public void upsamplingRepeatsFramesAndCopiesEveryInputFrame() {
        // 8000 to 12000 is a 1.5 ratio: 4 frames become 6, with 1 and 3 repeated and 2 and 4
        // copied once. Equal rates copy the input, and 16000 doubles every frame.
        assertArrayEquals(new short[] {1, 1, 2, 3, 3, 4}, resample(new short[] {1, 2, 3, 4}, 8000, 12000));
        assertArrayEquals(new short[] {1, 2, 3, 4}, resample(new short[] {1, 2, 3, 4}, 8000, 8000));
        assertArrayEquals(new short[] {1, 1, 2, 2, 3, 3, 4, 4}, resample(new short[] {1, 2, 3, 4}, 8000, 16000));
        // Downsampling from 16000 to 8000 is refused, and the 3-channel call below is refused as
        // well.
        assertThrows(IllegalArgumentException.class, () -> resample(new short[] {1}, 16000, 8000));
        assertThrows(IllegalArgumentException.class, () -> new ShortResampler()
                .resample(ShortBuffer.allocate(3), 8000, ShortBuffer.allocate(9), 8000, 3));
    }

    @Test
    public void theWrapperRecreatesOnlyPackedAudioAndSubtitleExtractors() throws Exception {
        // A TS extractor cannot be recreated, so recreate throws IllegalStateException.
        ExtractorWrapper ts = new ExtractorWrapper(new TsExtractor(), new com.google.android.exoplayer2.m("en"), null);
        assertThrows(IllegalStateException.class, ts::recreate);

        ExtractorWrapper adts = new ExtractorWrapper(new AdtsExtractor(), null, null);
        assertTrue(adts.isPackedAudioExtractor());
        // ADTS counts as packed audio, and recreate builds a new AdtsExtractor instead of reusing
        // the old one.
        MediaChunkExtractor again = adts.recreate();
        assertNotSame(adts.extractor, ((ExtractorWrapper) again).extractor);
        assertTrue(((ExtractorWrapper) again).extractor instanceof AdtsExtractor);

        TimestampAdjuster adjuster = new TimestampAdjuster(10);
        // For WebVTT, recreate takes the language from the wrapper's format ("fr") rather than
        // from the old extractor ("de"), and passes on the same timestamp adjuster.
        ExtractorWrapper vtt = new ExtractorWrapper(new WebvttExtractor("de", adjuster),
                new com.google.android.exoplayer2.m("fr"), adjuster);
        WebvttExtractor recreated = (WebvttExtractor) ((ExtractorWrapper) vtt.recreate()).extractor;
        assertEquals("fr", recreated.language);
        assertSame(adjuster, recreated.timestampAdjuster);
    }

    @Test
    public void startCodesArePrependedFoundAndSplitOn() {
        // Here the call skips the first input byte, keeps the next two, and puts the four-byte
        // code 0,0,0,1 in front.
        byte[] nal = BytesUtil.prependMagic(new byte[] {9, 7, 7}, 1, 2);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 7, 7}, nal);
        byte[] two = {0, 0, 0, 1, 7, 0, 0, 0, 1, 8};
        // Splitting a buffer that holds two start codes gives each piece its own leading code.
        byte[][] split = BytesUtil.splitByMagic(two);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 7}, split[0]);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 8}, split[1]);
        // A buffer that does not begin with the code splits to null.
        assertNull(BytesUtil.splitByMagic(new byte[] {1, 0, 0, 0, 1}));
        assertEquals(-1, BytesUtil.indexOfMagic(new byte[] {0, 0, 0, 1}, 0));
        assertTrue(BytesUtil.isTrueFlag(BytesUtil.booleanToBytes(true)));
        assertFalse(BytesUtil.isTrueFlag(BytesUtil.booleanToBytes(false)));

        // Byte 9 holds the channel count 2. Bytes 22 and 23 (0xAC, 0x44) are read as the rate
        // 0xAC44 = 172 * 256 + 68 = 44100.
        byte[] config = new byte[24];
        config[9] = 2;
        config[22] = (byte) 0xAC;
        config[23] = 0x44;
        assertEquals(Pair.create(44100, 2), BytesUtil.parseDimensions(config));
    }

    static final class Events implements TranscodeListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onCompleted(int status) {
            heard.add("completed " + status);
        }

        @Override
        public void onProgress(double progress) {
            heard.add("progress " + progress);
        }

        @Override
        public void onFailed(Throwable exception) {
            heard.add("failed " + exception.getClass().getSimpleName());
        }

        @Override
        public void onCanceled() {
            heard.add("canceled");
        }
    }

    /**
     * Builds a request for the path, points its handler at the main looper and waits on the
     * future. A failure is recorded as "thrown" first; the looper is then idled, so the posted
     * listener calls land after it.
     */
    static List<String> run(String path) throws InterruptedException {
        TranscodeRequest request = TranscodeExecutor.newBuilder(path).request;
        request.handler = new Handler(Looper.getMainLooper());
        Events events = new Events();
        request.listener = events;
        Future<Void> job = TranscodeExecutor.getInstance().transcode(request);
        try {
            job.get();
        } catch (ExecutionException e) {
            events.heard.add("thrown " + e.getCause().getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return events.heard;
    }

    @Test
    public void transcodingsReportOnTheRequestsHandler() throws Exception {
        File source = File.createTempFile("source", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        List<String> done = run(source.getPath());
        // An existing empty temp file ends with completion status 0. A missing path fails the
        // future with FileNotFoundException and also reports onFailed with it, "thrown" first
        // because posted listener calls run only at idle.
        assertEquals("completed 0", done.get(done.size() - 1));
        assertEquals(Arrays.asList("thrown " + FileNotFoundException.class.getSimpleName(),
                "failed " + FileNotFoundException.class.getSimpleName()), run(source.getPath() + ".missing"));
    }

    @Test
    public void theWifiLockIsNotMadeWithoutAWifiManager() {
        // getSystemService("") gives no Wi-Fi manager: the request is logged and not kept.
        WifiLockHolder holder = new WifiLockHolder(RuntimeEnvironment.getApplication());
        // With no Wi-Fi manager, neither call creates a lock, and lockRequested stays false.
        holder.setLockRequested(true);
        holder.setAppForeground(true);
        assertFalse(holder.lockRequested);
        assertNull(holder.wifiLock);
    }
}
