/*
 * Holds an image source either as a File or as in-memory bytes, with an optional name and MIME
 * type, and reads and caches the file contents on demand. readContent fills the content cache from
 * the file once. resolveMimeType reads those bytes to choose and cache a MIME type by testing
 * fixed byte positions, and resolveFileName falls back to the file's own name. All constructors
 * are private, so instances are created only inside this class.
 */
package com.igexin.push.device;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaFile {

    public java.io.File file;

    public String fileName;

    public String mimeType;

    /**
     * Cached bytes. They stay null until given to a constructor or read by readContent, which
     * never rereads once the cache is set.
     */
    private byte[] content;
    
    private MediaFile(File file) {
        this.file = file;
    }

    private MediaFile(String path) {
        this(new File(path));
    }

    /**
     * Chains to the two-argument constructor, so file stays null and only the given bytes can ever
     * be returned.
     */
    private MediaFile(String filename, byte[] content, String mime) {
        this(filename, content);
        this.mimeType = mime;
    }

    private MediaFile(String filename, byte[] content) {
        this.fileName = filename;
        this.content = content;
    }

    private MediaFile(byte[] content) {
        this.content = content;
    }

    // Identifies the image format by its magic bytes
    private static String detectMimeType(byte[] data) {
        // These four strings serve only as labels, compared with equals to link each byte test to
        // the returned MIME string.
        String bmp = StringDecoder._se_v1("").intern();
        String png = StringDecoder._se_v1("").intern();
        String gif = StringDecoder._se_v1("").intern();
        String jpeg = StringDecoder._se_v1("").intern();

        String format = null;
        // Null data or fewer than 10 bytes skip every test. Otherwise the first matching test
        // wins, in the order bytes 0-2, bytes 1-3, bytes 6-9, bytes 0-1. With no match, the final
        // fallback string is returned.
        if (data != null && data.length >= 10) {
            if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                format = gif;
            } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                format = png;
            } else if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                format = jpeg;
            } else if (data[0] == 66 && data[1] == 77) {
                format = bmp;
            }
        }

        if (jpeg.equals(format)) {
            return StringDecoder._se_v1("").intern();
        } else if (gif.equals(format)) {
            return StringDecoder._se_v1("").intern();
        } else if (png.equals(format)) {
            return StringDecoder._se_v1("").intern();
        } else if (bmp.equals(format)) {
            return StringDecoder._se_v1("").intern();
        }
        return StringDecoder._se_v1("").intern();
    }

    /**
     * Keeps an explicit fileName. Otherwise it takes and caches the name of an existing file, and
     * returns null when neither is available.
     */
    private String resolveFileName() {
        if (fileName == null && file != null && file.exists()) {
            fileName = file.getName();
        }
        return fileName;
    }
    /**
     * Runs the same four byte tests in the same order as detectMimeType but returns its own string
     * per branch. It returns null when nothing matches or data has fewer than 10 bytes.
     */
    private static String detectExtension(byte[] data) {
        if (data != null && data.length >= 10) {
            if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                return StringDecoder._se_v1("").intern();
            }
            if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                return StringDecoder._se_v1("").intern();
            }
            if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                return StringDecoder._se_v1("").intern();
            }
            if (data[0] == 66 && data[1] == 77) {
                return StringDecoder._se_v1("").intern();
            }
        }
        return null;
    }

    /**
     * Computed once. A mimeType set by a constructor or by an earlier call is returned unchanged.
     * Otherwise the content is read, tested like detectMimeType, and the result stored. Reading
     * the file may throw IOException.
     */
    private String resolveMimeType() throws IOException {
        if (mimeType == null) {
            byte[] data = readContent();
            String bmp = StringDecoder._se_v1("").intern();
            String png = StringDecoder._se_v1("").intern();
            String gif = StringDecoder._se_v1("").intern();
            String jpeg = StringDecoder._se_v1("").intern();
            String fmt = null;
            if (data != null && data.length >= 10) {
                if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                    fmt = gif;
                } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                    fmt = png;
                } else if (data[6] == 74 && data[7] == 70 && data[8] == 73
                        && data[9] == 70) {
                    fmt = jpeg;
                } else if (data[0] == 66 && data[1] == 77) {
                    fmt = bmp;
                }
            }
            if (jpeg.equals(fmt)) {
                mimeType = StringDecoder._se_v1("").intern();
            } else if (gif.equals(fmt)) {
                mimeType = StringDecoder._se_v1("").intern();
            } else if (png.equals(fmt)) {
                mimeType = StringDecoder._se_v1("").intern();
            } else if (bmp.equals(fmt)) {
                mimeType = StringDecoder._se_v1("").intern();
            } else {
                mimeType = StringDecoder._se_v1("").intern();
            }
        }
        return mimeType;
    }

    /**
     * Reads the whole file byte by byte into memory on the first call when no content was given.
     * Later calls, or a missing file, return the cached value, which is null if there is neither
     * content nor an existing file.
     */
    public final byte[] readContent() throws IOException {
        if (content == null && file != null && file.exists()) {
            InputStream in = null;
            ByteArrayOutputStream buffer = null;
            try {
                in = new FileInputStream(file);
                buffer = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    buffer.write(b);
                }
                content = buffer.toByteArray();
            } finally {
                if (buffer != null) {
                    buffer.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        }
        return content;
    }


}
