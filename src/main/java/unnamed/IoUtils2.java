/*
 * Static helpers that close streams and delete files without throwing, logging a message instead
 * when closing or deleting fails.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils2 {
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is skipped; only IOException from close is caught and logged, so other
        // exceptions still propagate to the caller.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    public static void closeOutputStream(OutputStream outputStream) {
        closeQuietly(outputStream);
    }

    public static void deleteFile(File file) {
        // Nothing is logged when the file is null or already absent; a log entry is written only
        // when delete returns false.
        if (file != null && file.exists() && !file.delete()) {
            Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
    }
}
