package unnamed;

import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BytesUtil {

    public static final byte[] magic = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 1};
    public static final String[] labels = new String[]{"", StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()};

    public static String formatInts(int i, int i2, int i3) {
        return String.format(StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
    }

    public static List<byte[]> booleanToBytes(boolean z) {
        byte[] bArr;
        if (z) {
            bArr = new byte[]{(byte) 1};
        } else {
            bArr = new byte[]{(byte) 0};
        }
        return Collections.singletonList(bArr);
    }

    public static String buildDescriptor(int i, boolean z, int i2, int i3, int[] iArr, int i4) {
        StringBuilder stringBuilder = new StringBuilder(StringFormatter.format(StringDecoder._se_v1("").intern(), new Object[]{labels[i], Integer.valueOf(i2), Integer.valueOf(i3), z ? Character.valueOf('H') : Character.valueOf('L'), Integer.valueOf(i4)}));
        // Trailing zero entries are left out.
        i2 = iArr.length;
        while (i2 > 0 && iArr[i2 - 1] == 0) {
            i2--;
        }
        for (i = 0; i < i2; i++) {
            stringBuilder.append(String.format(StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(iArr[i])}));
        }
        return stringBuilder.toString();
    }

    public static byte[] prependMagic(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[(magic.length + i2)];
        System.arraycopy(magic, 0, bArr2, 0, magic.length);
        System.arraycopy(bArr, i, bArr2, magic.length, i2);
        return bArr2;
    }

    public static int indexOfMagic(byte[] bArr, int i) {
        int length = bArr.length - magic.length;
        for (int i2 = i; i2 <= length; i2++) {
            if (matchesMagicAt(bArr, i2)) {
                return i2;
            }
        }
        return -1;
    }

    public static boolean matchesMagicAt(byte[] bArr, int i) {
        if (bArr.length - i <= magic.length) {
            return false;
        }
        int i2 = 0;
        while (i2 < magic.length) {
            if (bArr[i + i2] != magic[i2]) {
                return false;
            }
            i2++;
        }
        return true;
    }

    public static Pair<Integer, Integer> parseDimensions(byte[] bytes) {
        ByteReader reader = new ByteReader(bytes);
        reader.skip(9);
        int value = reader.readInt();
        reader.skip(20);
        return Pair.create(reader.readWord(), value);
    }

    public static boolean isTrueFlag(List<byte[]> list) {
        return list.size() == 1 && ((byte[]) list.get(0)).length == 1 && ((byte[]) list.get(0))[0] == (byte) 1;
    }

    public static byte[][] splitByMagic(byte[] bArr) {
        if (matchesMagicAt(bArr, 0)) {
            List arrayList = new ArrayList();
            int i = 0;
            do {
                arrayList.add(Integer.valueOf(i));
                i = indexOfMagic(bArr, magic.length + i);
            } while (i != -1);
            byte[][] bArr2 = new byte[arrayList.size()][];
            int i2 = 0;
            while (i2 < arrayList.size()) {
                int intValue = ((Integer) arrayList.get(i2)).intValue();
                int length = (i2 < arrayList.size() - 1 ? ((Integer) arrayList.get(i2 + 1)).intValue() : bArr.length) - intValue;
                byte[] bArr3 = new byte[length];
                System.arraycopy(bArr, intValue, bArr3, 0, length);
                bArr2[i2] = bArr3;
                i2++;
            }
            return bArr2;
        }
        return null;
    }
}
