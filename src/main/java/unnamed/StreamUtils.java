package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Reads a whole stream as text. */
public final class StreamUtils {

    /** Decodes with the named charset, or UTF-8 when that name is unknown or invalid. */
    public static String readString(InputStream in, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        Charset charset = StandardCharsets.UTF_8;
        try {
            charset = Charset.forName(charsetName);
        } catch (IllegalArgumentException e) {
            // keep UTF-8
        }
        return new String(out.toByteArray(), charset);
    }
}
