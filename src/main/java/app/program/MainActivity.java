/*
 * Android entry activity; it takes all of its behaviour from FlutterActivity unchanged.
 */
package app.program;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}
