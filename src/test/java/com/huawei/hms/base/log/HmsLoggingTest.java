/*
 * Checks HMS logging through Robolectric's ShadowLog. HMSLog.e reaches logcat under its tag, and
 * an HmsLogger drops entries below the level it was initialised with. For throwables it appends
 * the stack trace to the message, and an entry keeps the logger tag and the module apart.
 * ShadowLog is cleared after init, so only the test's own lines are counted.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.huawei.hms.support.log.HMSLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HmsLoggingTest {
    @Test
    public void hmsLogWritesThroughTheLogcatPrinter() {
        ShadowLog.clear();
        HMSLog.e("CertCheck", "bad chain");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("CertCheck");
        assertEquals(1, items.size());
        assertEquals(Log.ERROR, items.get(0).type);
        assertEquals("bad chain", items.get(0).msg);
    }

    @Test
    public void levelBelowTheInitialisedOneIsDropped() {
        HmsLogger logger = new HmsLogger();
        // WARN is the threshold here, so the INFO line below is dropped and the ERROR line is
        // kept.
        logger.init(RuntimeEnvironment.getApplication(), Log.WARN, "hms");
        ShadowLog.clear();
        logger.log(Log.INFO, "module", "quiet");
        logger.logThrowable(Log.ERROR, "module", "loud", new IllegalStateException("x"));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("module");
        assertEquals(1, items.size());
        // The message comes first, then a newline and the stack trace text, which names the
        // exception class.
        assertTrue(items.get(0).msg.startsWith("loud\n"));
        assertTrue(items.get(0).msg.contains("IllegalStateException"));
    }

    @Test
    public void entryCarriesTheLoggerTagAndTheModuleInTheirPlaces() {
        HmsLogger logger = new HmsLogger();
        logger.init(RuntimeEnvironment.getApplication(), Log.INFO, "hms");
        LogEntry entry = logger.newEntry(Log.INFO, "module", "m", null);
        assertEquals("hms", entry.tag);
        assertEquals("module", entry.module);
        // The header places the logger tag and then the module between slashes, as in "/hms/module
        // ".
        assertTrue(entry.formatHeader().contains("/hms/module "));
    }
}
