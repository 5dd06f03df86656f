package unnamed;

/** Hears how a transcoding goes. */
public interface TranscodeListener {

    void onCompleted(int status);

    void onProgress(double progress);

    void onFailed(Throwable exception);

    void onCanceled();
}
