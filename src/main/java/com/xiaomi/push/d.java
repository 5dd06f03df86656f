/*
 * Converts between an int and its four big-endian bytes; a(byte[]) reads only the first four
 * bytes.
 */
package com.xiaomi.push;

/** Big-endian ints in four bytes. */
public final class d {
    public static int a(byte[] b) {
        // Example: the bytes 00 00 01 02 give 258.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    public static byte[] a(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
