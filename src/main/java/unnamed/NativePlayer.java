/*
 * Drives one MediaRecorder at a time: start builds and starts it, pause and resume toggle it
 * behind a flag, and stop or close release it. isSupported accepts only a null encoder key, so
 * this recorder covers requests with no named format. isRecording and isPaused read whether the
 * recorder field is set.
 */
package unnamed;

import android.media.MediaRecorder;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/** Records from the microphone with the platform's MediaRecorder, in its default format. */
public class NativePlayer extends Player {
    public MediaRecorder recorder;
    public String path;
    public boolean paused;
    public int maxAmplitude;

    /** The platform recorder takes the case where no particular format is asked for. */
    @Override
    public boolean isSupported(String encoderKey) {
        return encoderKey == null;
    }

    @Override
    public void start(String path, String encoderKey, int sampleRate, int encoder, int bitRate,
            Map<String, Object> params) throws Exception {
        // Releases any earlier recorder before a new one is made.
        close();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then output format, then encoder, its
            // settings and the file, then prepare before start. Any failure releases the recorder
            // before rethrowing, and the fields keep the cleared state from close.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(encoder);
            mediaRecorder.setAudioSamplingRate(sampleRate);
            mediaRecorder.setAudioEncodingBitRate(bitRate);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            throw e;
        }
        this.recorder = mediaRecorder;
        this.path = path;
        this.paused = false;
        this.maxAmplitude = 0;
    }

    @Override
    public Object stop() {
        if (recorder == null) {
            return null;
        }
        // If stop throws, close still releases the recorder and the exception reaches the caller
        // instead of the path.
        try {
            recorder.stop();
        } finally {
            close();
        }
        return path;
    }

    @Override
    public void pause() {
        // The checks skip pause on a recorder that is already paused and on one that is not open.
        if (recorder != null && !paused) {
            recorder.pause();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (recorder != null && paused) {
            recorder.resume();
            paused = false;
        }
    }

    @Override
    public boolean isRecording() {
        return recorder != null && !paused;
    }

    @Override
    public boolean isPaused() {
        return recorder != null && paused;
    }

    @Override
    public Object getAmplitude() {
        // MediaRecorder.getMaxAmplitude gives the peak since its previous call; with no recorder
        // open the value is 0.
        int current = recorder != null ? recorder.getMaxAmplitude() : 0;
        // The running peak lasts across calls until the next start resets it; close leaves it as
        // it is.
        maxAmplitude = Math.max(maxAmplitude, current);
        Map<String, Object> amplitude = new HashMap<>();
        amplitude.put(StringDecoder._se_v1("").intern(), current);
        amplitude.put(StringDecoder._se_v1("").intern(), maxAmplitude);
        return amplitude;
    }

    @Override
    public void close() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        paused = false;
    }
}
