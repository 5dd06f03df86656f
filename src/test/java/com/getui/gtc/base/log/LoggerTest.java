/*
 * Checks that Logger writes its file log only when a switch file turns it on. The provider query
 * first makes the GTC provider start and keep the context, which the later calls depend on.
 */
package com.getui.gtc.base.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.getui.gtc.base.GtcProvider;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void fileLogIsWrittenOnlyWhileItsSwitchIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        // the log file and the switch file are named by the package with hidden parts around it
        File logFile = new File(GtcProvider.getSdcardPath(), app.getPackageName());

        Logger off = new Logger(app);
        off.setLogcatEnable(false);
        off.filelog(2, null, "first", null);
        // With logcat off and no switch file present, filelog leaves no file behind.
        assertFalse(logFile.exists());

        // The files directory path is joined to the package name with no separator, so the switch
        // file sits beside that directory rather than inside it.
        try (FileWriter switchFile = new FileWriter(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            switchFile.write("=true\n");
        }
        Logger on = new Logger(app);
        // The switch line "=true" pairs an empty key with true, and the empty property name set
        // here points the logger at that key.
        on.setFileEnableProperty("");
        on.setLogcatEnable(false);
        on.filelog(2, null, "second", null);
        assertTrue(logFile.exists());
    }
}
