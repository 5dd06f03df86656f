// Stand-in for the video transcoder engine (a codec pipeline, outside code that can't run here): it checks
// that the source can be read, reports its progress and finishes; it converts nothing.
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

public class Transcoder {
    public final ProgressListener listener;

    public Transcoder(ProgressListener listener) {
        this.listener = listener;
    }

    public void transcode(TranscodeRequest request) throws Exception {
        File source = new File(request.path);
        if (!source.canRead()) {
            throw new FileNotFoundException(request.path);
        }
        listener.onProgress(0.0);
        listener.onProgress(1.0);
    }

    public interface ProgressListener {
        void onProgress(double progress);
    }
}
