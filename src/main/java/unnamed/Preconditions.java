package unnamed;

public class Preconditions {

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException(paramName);
        }
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new IllegalStateException(propertyName);
    }
}
