/*
 * Closes streams and other Closeable resources without passing on an IOException, with input- and
 * output-stream wrappers that both delegate to one shared close that skips null.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IoUtils3 {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                // Close failures end here after the Logger2.d call, so callers never see the
                // IOException.
                Logger2.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
    }

    public static void closeInputStreamQuietly(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    public static void closeOutputStreamQuietly(OutputStream outputStream) {
        closeQuietly(outputStream);
    }
}
