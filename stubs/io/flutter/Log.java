// Stand-in for the Flutter embedding's io.flutter.Log (the Flutter engine is a host no registry serves).
package io.flutter;

public final class Log {

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
