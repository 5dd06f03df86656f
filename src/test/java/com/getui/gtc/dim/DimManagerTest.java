/*
 * Checks that DimManager answers a key with the device fact whose getter has that name, and asks
 * for each fact on a fresh thread. The provider query starts the GTC core first; an empty key
 * names no getter and gives null.
 */
package com.getui.gtc.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Build;

import com.getui.gtc.dim.device2.DeviceUtils;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DimManagerTest {

    private static Object readOnWorker(final String key) throws Exception {
        // Each read runs on a new thread, and task.get blocks until that thread ends, so
        // DimManager is never called on the test's own thread while the test still waits for its
        // answer.
        FutureTask<Object> task = new FutureTask<>(
                () -> DimManager.getInstance().get(new DimRequest.Builder().key(key).useExpiredCacheForReserve(true).build()));
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void readsDeviceFactsByTheNameOfTheirGetter() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        assertEquals(Build.MODEL, readOnWorker("model"));
        assertEquals(Build.VERSION.RELEASE, readOnWorker("sysVersion"));
        // the fetchers ask under hidden names, which name no getter
        assertNull(readOnWorker(""));
    }

    @Test
    public void anEmptyListSerializesAndReadsBack() throws Exception {
        // An empty list survives serialize and then deserialize as an equal empty list.
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
    }
}
