package apkmanager.stringen.v1;

/** The second hidden-string decoder: it hands its argument back and decodes nothing. */
public final class H7eed4a13 {

    public static String _se_v1(String str) {
        return str;
    }
}
