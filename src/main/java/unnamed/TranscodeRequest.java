package unnamed;

import android.os.Handler;

/** A transcoding of one source file, and where its callbacks go. */
public class TranscodeRequest {
    public final String path;
    public Handler handler;
    public TranscodeListener listener;

    public TranscodeRequest(String path) {
        this.path = path;
    }

    public static class TranscodeRequestBuilder {
        public final TranscodeRequest request;

        public TranscodeRequestBuilder(String path) {
            this.request = new TranscodeRequest(path);
        }
    }
}
