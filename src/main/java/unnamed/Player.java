package unnamed;

import java.util.Map;

/** An audio recorder behind the recorder plugin. */
public abstract class Player {

    public abstract boolean isSupported(String encoderKey);

    public abstract void start(String path, String encoderKey, int sampleRate, int encoder, int bitRate,
            Map<String, Object> params) throws Exception;

    /** Stops the recording and answers the path of the recorded file. */
    public abstract Object stop() throws Exception;

    public abstract void pause() throws Exception;

    public abstract void resume() throws Exception;

    public abstract boolean isRecording();

    public abstract boolean isPaused();

    /** The current amplitude, as a map with the current and the highest value so far. */
    public abstract Object getAmplitude();

    public abstract void close();
}
