/*
 * Starts MainActivity under Robolectric as a single test. It prints the class name of each plugin
 * on the Flutter engine in engine order, then a line saying the activity resumed.
 */
package app.program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Starts the program under Robolectric: mvn -q test -Dtest=ProgramLauncher */
@RunWith(RobolectricTestRunner.class)
public class ProgramLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (FlutterPlugin plugin : activity.getFlutterEngine().plugins) {
            System.out.println("attached " + plugin.getClass().getName());
        }
        System.out.println("MainActivity resumed");
    }
}
