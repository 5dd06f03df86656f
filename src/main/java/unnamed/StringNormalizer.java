package unnamed;

import com.google.common.base.Ascii;

/** Normalizes tokens before they are matched. */
public final class StringNormalizer {

    public static String normalize(String text) {
        return Ascii.toLowerCase(text);
    }
}
