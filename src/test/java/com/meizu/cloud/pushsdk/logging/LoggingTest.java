/*
 * Runs the logging helpers under Robolectric. The first test initialises the shared LogManager and
 * sets its path before logging, then polls for the log directory. The second prunes nine
 * timestamped files, and the third looks up a device id.
 */
package com.meizu.cloud.pushsdk.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the SDK's log lines go to the buffered file logger; J8: the device id. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Test
    public void aFullBufferIsFlushedToTheLogDirectory_whereTheFileNameIsTheHiddenEmptyName() throws Exception {
        // The "push" sub-folder is not created here, so finding it later shows that the log writer
        // made it.
        File dir = new File(Files.createTempDirectory("logs").toFile(), "push");
        LogManager.getInstance().init(RuntimeEnvironment.getApplication());
        LogManager.getInstance().setLogPath(dir.getPath());
        LogManager.getInstance().flush(false);
        for (int i = 0; i < 10; i++) {
            DebugLogger.i("tag", "line " + i);
        }
        // Polls up to 100 times at 50 ms each, about five seconds, and stops early once the
        // directory appears, since the test has no other signal that the writer has run.
        for (int i = 0; i < 100 && !dir.exists(); i++) {
            Thread.sleep(50);
        }
        // the writer made the directory, then could not open the file "" inside it: the directory itself
        assertTrue(dir.isDirectory());
        assertArrayEquals(new String[0], dir.list());
    }

    @Test
    public void onlyTheSevenNewestLogFilesAreKept() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        for (int i = 0; i < 9; i++) {
            File file = new File(dir, "day" + i);
            assertTrue(file.createNewFile());
            // Timestamps rise by one second per index, so day0 is oldest and day8 newest; keeping
            // seven of nine leaves day2 to day8.
            assertTrue(file.setLastModified(1_000_000_000_000L + i * 1000L));
        }
        new LogFileWriter().pruneOldLogs(dir);
        String[] left = dir.list();
        // dir.list returns names in no fixed order, so they are sorted before the comparison.
        Arrays.sort(left);
        assertEquals(Arrays.asList("day2", "day3", "day4", "day5", "day6", "day7", "day8"), Arrays.asList(left));
    }

    @Test
    public void noDeviceIdIsFoundThroughTheHiddenClassNames() {
        assertNull(SystemPropertyReader.getSystemProperty("ro.serialno"));
        assertNull(DeviceIdHelper.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
