/*
 * Writes and reads big-endian numbers at a given position, and each writer returns the count of
 * bytes it used so that callers can advance an offset. It also builds varint lengths and GZIP
 * bodies.
 */
package com.igexin.base.core.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/** Big-endian reading and writing of numbers in byte arrays. */
public class ByteUtils {

    /**
     * Returns length so the result adds to a running write offset like the number writers; bad
     * bounds throw from System.arraycopy.
     */
    public static int copyBytes(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
        return length;
    }

    public static int copy(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        return copyBytes(src, srcPos, dest, destPos, length);
    }

    /**
     * Most significant byte first: 0x01020304 becomes 01 02 03 04 at pos to pos + 3.
     */
    public static int writeInt(int value, byte[] dest, int pos) {
        dest[pos] = (byte) (value >>> 24);
        dest[pos + 1] = (byte) (value >>> 16);
        dest[pos + 2] = (byte) (value >>> 8);
        dest[pos + 3] = (byte) value;
        return 4;
    }

    /**
     * Only the low 16 bits are kept: 0x12345 writes 23 45.
     */
    public static int writeShort(int value, byte[] dest, int pos) {
        dest[pos] = (byte) (value >>> 8);
        dest[pos + 1] = (byte) value;
        return 2;
    }

    public static int writeLong(long value, byte[] dest, int pos) {
        for (int i = 0; i < 8; i++) {
            dest[pos + i] = (byte) (value >>> (56 - 8 * i));
        }
        return 8;
    }

    /**
     * Masking with 0xFF stops sign extension, so the result is unsigned: FF FF gives 65535, not
     * -1.
     */
    public static int readShort(byte[] src, int pos) {
        return ((src[pos] & 0xFF) << 8) | (src[pos + 1] & 0xFF);
    }

    public static int readInt(byte[] src, int pos) {
        return ((src[pos] & 0xFF) << 24) | ((src[pos + 1] & 0xFF) << 16) | ((src[pos + 2] & 0xFF) << 8)
                | (src[pos + 3] & 0xFF);
    }

    public static long readLong(byte[] src, int pos) {
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (src[pos + i] & 0xFF);
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        writeInt(value, bytes, 0);
        return bytes;
    }

    /** A length as 7-bit groups, high group first, each but the last with the continuation bit. */
    public static byte[] toVarint(int value) {
        // Counts the 7-bit groups needed. For 300, 300 >>> 7 is 2 and 300 >>> 14 is 0, so two
        // groups. The cap of 5 covers all 32 bits.
        int groups = 1;
        while ((value >>> (7 * groups)) != 0 && groups < 5) {
            groups++;
        }
        byte[] bytes = new byte[groups];
        for (int i = 0; i < groups; i++) {
            int group = (value >>> (7 * (groups - 1 - i))) & 0x7F;
            // For 300 the groups are 2 and 44, giving 0x82 0x2C. Zero gives the single byte 0x00.
            bytes[i] = (byte) (i < groups - 1 ? group | 0x80 : group);
        }
        return bytes;
    }

    /** GZIP-compresses the bytes; null when that fails. */
    public static byte[] transform(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // Closing writes the GZIP trailer, so the output is only complete after close.
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {
            // Any exception, including one from null data, gives null.
            return null;
        }
    }
}
