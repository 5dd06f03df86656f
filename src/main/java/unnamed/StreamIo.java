/*
 * Reads and writes little-endian integers, UTF-8 strings, raw byte runs and deflate-compressed
 * blocks on plain streams. Fixed-size reads go through readFully, and the integer readers and
 * writers share readLong and writeLong with a byte count. writeCompressed writes two 4-byte
 * lengths before the deflate data. A reader therefore calls readInt for the uncompressed length,
 * readInt for the compressed length, and readInflated with the compressed length as input size and
 * the uncompressed length as output size. Broken stream formats surface as IllegalStateException
 * from newIllegalState.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class StreamIo {

    /**
     * Rounds up to a multiple of 8 and divides: 9 bits give 16 and then 2 bytes, 0 gives 0; values
     * within 7 of Integer.MAX_VALUE overflow and go negative.
     */
    public static int bytesForBits(int bits) {
        return ((bits + 8 - 1) & ~(8 - 1)) / 8;
    }

    public static byte[] compress(byte[] data) throws IOException {
        // A Deflater passed in explicitly is not ended when the stream closes, so the finally
        // block ends it. try-with-resources closes the stream first, which finishes the compressed
        // data before toByteArray.
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflaterStream = new DeflaterOutputStream(outputStream, deflater)) {
            deflaterStream.write(data);
        } finally {
            deflater.end();
        }
        return outputStream.toByteArray();
    }

    public static RuntimeException newIllegalState(String reason) {
        return new IllegalStateException(reason);
    }

    public static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] buffer = new byte[size];
        int totalRead = 0;
        // read may return fewer bytes than asked, so the loop continues until size bytes arrive;
        // end of stream before then throws.
        while (totalRead < size) {
            int read = in.read(buffer, totalRead, size - totalRead);
            if (read < 0) {
                throw newIllegalState(StringDecoder.decode("").intern() + size);
            } else {
                totalRead += read;
            }
        }
        return buffer;
    }

    public static byte[] readInflated(InputStream in, int inputSize, int outputSize) throws IOException {
        byte[] output = null;
        Inflater inflater = new Inflater();
        try {
            output = new byte[outputSize];
            byte[] inflateBuffer = new byte[2048];
            int totalReadInput = 0;
            int totalReadOutput = 0;
            // Compressed input is read in chunks of at most 2048 bytes and never past inputSize,
            // so bytes after the block stay in the stream.
            while (!inflater.finished() && !inflater.needsDictionary() && totalReadInput < inputSize) {
                int readInput = in.read(inflateBuffer, 0, Math.min(inflateBuffer.length, inputSize - totalReadInput));
                if (readInput < 0) {
                    throw newIllegalState(StringDecoder.decode("").intern() + inputSize
                            + StringDecoder.decode("").intern());
                }
                inflater.setInput(inflateBuffer, 0, readInput);
                try {
                    int readOutput = inflater.inflate(output, totalReadOutput, outputSize - totalReadOutput);
                    totalReadOutput += readOutput;
                    totalReadInput += readInput;
                } catch (DataFormatException e) {
                    throw newIllegalState(e.getMessage());
                }
            }
            // Both checks reject truncated or malformed blocks, either when input is left unread
            // or when the deflate stream has not reached its end.
            if (totalReadInput != inputSize) {
                throw newIllegalState(StringDecoder.decode("").intern() + inputSize
                        + StringDecoder.decode("").intern() + totalReadInput);
            }
            if (!inflater.finished()) {
                throw newIllegalState(StringDecoder.decode("").intern());
            }
        } finally {
            inflater.end();
        }
        return output;
    }

    public static String readString(InputStream in, int size) throws IOException {
        byte[] bytes = readFully(in, size);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static long readLong(InputStream in, int size) throws IOException {
        byte[] bytes = readFully(in, size);
        long result = 0;
        for (int i = 0; i < size; i++) {
            // Little-endian: byte i is shifted by 8 * i, so bytes 0x01, 0x02 give 0x0201, which is
            // 513.
            result += (long) (bytes[i] & 0xFF) << (i * 8);
        }
        return result;
    }

    public static int readShort(InputStream stream) throws IOException {
        return (int) readLong(stream, 2);
    }

    /**
     * Returned as long, so the four bytes read as an unsigned value from 0 to 4294967295.
     */
    public static long readInt(InputStream stream) throws IOException {
        return readLong(stream, 4);
    }

    public static int readByte(InputStream stream) throws IOException {
        return (int) readLong(stream, 1);
    }

    public static int utf8Length(String string) {
        byte[] utfBytes = string.getBytes(StandardCharsets.UTF_8);
        return utfBytes.length;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[512];
        while (true) {
            int read = in.read(buffer);
            // A zero-length read is treated like end of stream, and neither stream is closed here.
            boolean eof = read <= 0;
            if (eof) {
                break;
            } else {
                out.write(buffer, 0, read);
            }
        }
    }


    public static void writeCompressed(OutputStream out, byte[] data) throws IOException {
        writeInt(out, data.length); // decompressed
        byte[] compressed = compress(data);
        writeInt(out, compressed.length); // compressed
        out.write(compressed);
    }

    public static void writeString(OutputStream out, String string) throws IOException {
        // No length is written, so the reader must get the byte count elsewhere, for example from
        // utf8Length.
        out.write(string.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the low size bytes little-endian and drops higher bytes: writeShort with 70000
     * (0x11170) writes 0x70, 0x11, which reads back as 4464.
     */
    public static void writeLong(OutputStream stream, long value, int size) throws IOException {
        byte[] buffer = new byte[size];
        for (int i = 0; i < size; i++) {
            long shifted = value >> (i * 8);
            long masked = shifted & 0xFF;
            buffer[i] = (byte) masked;
        }
        stream.write(buffer);
    }

    public static void writeShort(OutputStream stream, int value) throws IOException {
        writeLong(stream, value, 2);
    }

    public static void writeInt(OutputStream stream, long value) throws IOException {
        writeLong(stream, value, 4);
    }

    public static void writeByte(OutputStream stream,  int value) throws IOException {
        writeLong(stream, value, 1);
    }
}
