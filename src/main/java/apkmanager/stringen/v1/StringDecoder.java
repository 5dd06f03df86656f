package apkmanager.stringen.v1;

/** The hidden-string decoder: it hands its argument back and decodes nothing. */
public final class StringDecoder {

    public static String _se_v1(String str) {
        return str;
    }

    public static String decode(String str) {
        return str;
    }
}
