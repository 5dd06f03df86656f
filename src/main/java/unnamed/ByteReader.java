package unnamed;

/**
 * Reads big-endian values out of a byte array: skip moves to an absolute position, readInt reads one
 * unsigned byte and readWord an unsigned 32-bit word (as an int).
 */
public final class ByteReader {
    public final byte[] data;
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public void skip(int position) {
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException("position " + position + " out of 0.." + data.length);
        }
        this.position = position;
    }

    public int readInt() {
        return data[position++] & 0xFF;
    }

    public int readWord() {
        int word = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        if (word < 0) {
            throw new IllegalStateException("Top bit not zero: " + word);
        }
        return word;
    }
}
