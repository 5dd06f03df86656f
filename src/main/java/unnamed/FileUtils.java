/*
 * Creates any missing directories above a file path. The path must be non-null and must have a
 * parent directory, and nothing is done when that parent already exists.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;

public final class FileUtils {
    
    public static final void createParentDirs(final String path) {
        Preconditions.checkNotNullParameter(path, StringDecoder.decode("").intern());
        final File file = new File(path);
        final File parentFile = file.getParentFile();
        Preconditions.checkNotNull(parentFile);
        if (!parentFile.exists()) {
            final File parentFile1 = file.getParentFile();
            Preconditions.checkNotNull(parentFile1);
            parentFile1.mkdirs();
        }
    }
}
