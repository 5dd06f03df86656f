/*
 * Packs and unpacks byte data framed by the four-byte marker 0,0,0,1. Frames are built by
 * prepending the marker, and a buffer that starts with the marker is split into parts at every
 * later marker. Other helpers encode a boolean as a one-byte list and read it back, read two
 * numbers from fixed offsets, and format descriptor strings. All methods are static and share only
 * the two constant tables.
 */
package unnamed;

import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BytesUtil {

    public static final byte[] magic = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 1};
    /**
     * Indexed by the first argument of buildDescriptor, so that argument must lie in 0 to 3.
     */
    public static final String[] labels = new String[]{"", StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()};

    public static String formatInts(int i, int i2, int i3) {
        return String.format(StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
    }

    /**
     * Produces a one-element list holding a single byte, 1 for true and 0 for false, which
     * isTrueFlag reads back.
     */
    public static List<byte[]> booleanToBytes(boolean value) {
        byte[] bytes;
        if (value) {
            bytes = new byte[]{(byte) 1};
        } else {
            bytes = new byte[]{(byte) 0};
        }
        return Collections.singletonList(bytes);
    }

    public static String buildDescriptor(int i, boolean z, int i2, int i3, int[] iArr, int i4) {
        StringBuilder stringBuilder = new StringBuilder(StringFormatter.format(StringDecoder._se_v1("").intern(), new Object[]{labels[i], Integer.valueOf(i2), Integer.valueOf(i3), z ? Character.valueOf('H') : Character.valueOf('L'), Integer.valueOf(i4)}));
        // Trailing zero entries are left out.
        i2 = iArr.length;
        while (i2 > 0 && iArr[i2 - 1] == 0) {
            i2--;
        }
        // Each kept entry is formatted separately; for {5, 0, 3, 0, 0} the entries 5, 0 and 3 are
        // appended.
        for (i = 0; i < i2; i++) {
            stringBuilder.append(String.format(StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(iArr[i])}));
        }
        return stringBuilder.toString();
    }

    public static byte[] prependMagic(byte[] data, int offset, int length) {
        byte[] result = new byte[(magic.length + length)];
        System.arraycopy(magic, 0, result, 0, magic.length);
        System.arraycopy(data, offset, result, magic.length, length);
        return result;
    }

    public static int indexOfMagic(byte[] data, int fromIndex) {
        int lastPosition = data.length - magic.length;
        for (int position = fromIndex; position <= lastPosition; position++) {
            if (matchesMagicAt(data, position)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Requires at least one byte after the marker, so a marker ending exactly at the end of the
     * array is not matched: with 8 bytes and the marker at 4, 8 - 4 = 4 fails the check.
     */
    public static boolean matchesMagicAt(byte[] data, int position) {
        if (data.length - position <= magic.length) {
            return false;
        }
        int offset = 0;
        while (offset < magic.length) {
            if (data[position + offset] != magic[offset]) {
                return false;
            }
            offset++;
        }
        return true;
    }

    /**
     * Skips 9, reads an int, skips 20 more, then reads a word; the pair puts the later word first
     * and the earlier int second.
     */
    public static Pair<Integer, Integer> parseDimensions(byte[] bytes) {
        ByteReader reader = new ByteReader(bytes);
        reader.skip(9);
        int value = reader.readInt();
        reader.skip(20);
        return Pair.create(reader.readWord(), value);
    }

    public static boolean isTrueFlag(List<byte[]> list) {
        return list.size() == 1 && list.get(0).length == 1 && list.get(0)[0] == (byte) 1;
    }

    public static byte[][] splitByMagic(byte[] data) {
        // Returns null unless the marker begins the array. Each search starts one marker length
        // past the previous start, so parts keep their leading marker and run to the next start or
        // to the end: a marker, 2 bytes, another marker and 1 byte (11 bytes) give parts of 6 and
        // 5 bytes.
        if (matchesMagicAt(data, 0)) {
            List starts = new ArrayList();
            int start = 0;
            do {
                starts.add(Integer.valueOf(start));
                start = indexOfMagic(data, magic.length + start);
            } while (start != -1);
            byte[][] parts = new byte[starts.size()][];
            int partIndex = 0;
            while (partIndex < starts.size()) {
                int partStart = ((Integer) starts.get(partIndex)).intValue();
                int length = (partIndex < starts.size() - 1 ? ((Integer) starts.get(partIndex + 1)).intValue() : data.length) - partStart;
                byte[] part = new byte[length];
                System.arraycopy(data, partStart, part, 0, length);
                parts[partIndex] = part;
                partIndex++;
            }
            return parts;
        }
        return null;
    }
}
