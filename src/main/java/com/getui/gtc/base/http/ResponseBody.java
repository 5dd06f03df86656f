/*
 * Wraps the bytes that GtHttpClient read in full; string() decodes them as UTF-8, and file()
 * writes them over the given file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ResponseBody {
    private final byte[] bytes;

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes the body into the file. */
    public void file(File file) throws IOException {
        // FileOutputStream truncates an existing file, and try-with-resources closes it even if
        // the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
