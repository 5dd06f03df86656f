/*
 * start opens the output file and an AudioRecord, then hands both to a worker thread that copies
 * samples until the record field no longer holds that AudioRecord. close and stop end the worker
 * only by clearing that field; the worker itself releases the AudioRecord and closes the file, and
 * stop waits for it with join. Pausing is a volatile flag: samples read while it is set are
 * dropped, so the file skips those stretches. The file holds raw little-endian 16-bit samples with
 * no header.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import apkmanager.stringen.v1.StringDecoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** Records 16-bit mono PCM from the microphone with AudioRecord into the file, for any named format. */
public class FallbackPlayer extends Player {
    public final Context context;
    /**
     * Volatile because the worker compares its own AudioRecord against it on every pass; setting
     * it to null or to a newer record makes that worker finish.
     */
    public volatile AudioRecord record;
    public Thread worker;
    public String path;
    public volatile boolean paused;
    /**
     * Peak absolute sample of the last written buffer, set by the worker and read by getAmplitude
     * on another thread.
     */
    public volatile int amplitude;
    public int maxAmplitude;

    public FallbackPlayer(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported(String encoderKey) {
        return encoderKey != null;
    }

    @Override
    public void start(String path, String encoderKey, int sampleRate, int encoder, int bitRate,
            Map<String, Object> params) throws Exception {
        // Clearing the fields first makes any earlier worker stop and free its own record and
        // file; this call does not wait for it.
        close();
        // At least 2048 bytes even when the platform minimum is smaller; the same size sets the
        // AudioRecord buffer and both copy buffers.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        OutputStream out;
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            audioRecord.release();
            throw e;
        }
        try {
            // An AudioRecord that failed to initialize throws IllegalStateException here, so the
            // record and the already opened file are both freed before rethrowing.
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            audioRecord.release();
            IoUtils3.closeQuietly(out);
            throw e;
        }
        this.record = audioRecord;
        this.path = path;
        this.paused = false;
        this.maxAmplitude = 0;
        // From here the worker owns audioRecord and out, and nothing else releases them.
        worker = new Thread(() -> copy(audioRecord, out, bufferSize));
        worker.start();
    }

    private void copy(AudioRecord audioRecord, OutputStream out, int bufferSize) {
        // bufferSize bytes hold bufferSize / 2 16-bit samples, so 2 * read never passes
        // bytes.length.
        short[] buffer = new short[bufferSize / 2];
        byte[] bytes = new byte[bufferSize];
        try {
            while (audioRecord == record) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // While paused the record is still read, so samples are taken and dropped instead
                // of piling up; the amplitude keeps its last value.
                if (read <= 0 || paused) {
                    continue;
                }
                int peak = 0;
                for (int i = 0; i < read; i++) {
                    // The short is promoted to int before abs, so -32768 gives 32768.
                    peak = Math.max(peak, Math.abs(buffer[i]));
                    // Low byte first: the sample 0x1234 is written as 0x34 and then 0x12.
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                }
                amplitude = peak;
                out.write(bytes, 0, 2 * read);
            }
        } catch (IOException | IllegalStateException ignored) {
            // the recording ends with the stream
        } finally {
            // Runs on every way out of the loop, so a stop through the field and a read or write
            // failure both free the microphone and the file.
            audioRecord.release();
            IoUtils3.closeQuietly(out);
        }
    }

    @Override
    public Object stop() throws InterruptedException {
        if (record == null) {
            return null;
        }
        // Taken before close clears the field. close only ends the loop, and join waits until the
        // worker has freed the record and closed the file, so the returned path names a finished
        // file.
        Thread thread = worker;
        close();
        thread.join();
        return path;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public boolean isRecording() {
        return record != null && !paused;
    }

    @Override
    public boolean isPaused() {
        return record != null && paused;
    }

    @Override
    public Object getAmplitude() {
        // maxAmplitude grows only from the values seen at these calls; a peak overwritten in
        // amplitude between two calls never reaches it.
        int current = amplitude;
        maxAmplitude = Math.max(maxAmplitude, current);
        Map<String, Object> result = new HashMap<>();
        result.put(StringDecoder._se_v1("").intern(), current);
        result.put(StringDecoder._se_v1("").intern(), maxAmplitude);
        return result;
    }

    @Override
    public void close() {
        // Releases nothing itself; the worker does that once it sees the field changed.
        record = null;
        worker = null;
        paused = false;
    }
}
