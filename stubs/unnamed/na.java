// Stand-in for the I/O library's minified buffered sink: D writes a range of bytes.
package unnamed;

import java.io.IOException;

public interface na {

    na D(byte[] source, int offset, int byteCount) throws IOException;
}
