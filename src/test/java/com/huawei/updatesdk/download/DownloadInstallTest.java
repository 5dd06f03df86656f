/*
 * Tests DownloadTask and the installer entry e.a through the events they send to EventDispatcher.
 * An observer registered before each test and removed after it records each event as state, then a
 * colon, then one extra value. Private notifyStatus is driven by reflection, and the main looper
 * is idled so posted events reach the observer. The tests also check that finished downloads clear
 * stale files, that cancel removes the download directory, and that install starts the installer
 * activity.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.service.event.EventDispatcher;
import com.huawei.updatesdk.service.event.EventObserver;
import com.huawei.updatesdk.service.runtime.TaskManager;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final EventObserver observer = (state, data) -> events.add(state + ":" + describe(data));

    /**
     * Returns the text "null" when the intent has no extras, through String.valueOf.
     */
    private static String describe(SafeIntent2 data) {
        // All hidden extra keys are "": the last value put under it is left.
        Object value = data.getExtras() == null ? null : data.getExtras().get("");
        return String.valueOf(value);
    }

    @Before
    public void observe() {
        EventDispatcher.getListener().register(observer);
    }

    @After
    public void stopObserving() {
        EventDispatcher.getListener().unregister(observer);
    }

    private static File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    @Test
    public void downloadReportsProgressAndClearsOldFilesWhenDone() throws Exception {
        DownloadRequest request = new DownloadRequest();
        request.setName("new.apk");
        request.setUrl("https://127.0.0.1/new.apk");
        request.setSha256("039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81");
        DownloadTask task = new DownloadTask(request);
        // The output file is the download dir itself (hidden file name ""): it can't be opened, nothing is sent.
        task.doInBackground();
        // The task is registered with TaskManager even though it sends no event.
        assertTrue(TaskManager.getTasks().contains(task));
        assertEquals(0, events.size());

        File dir = new File(DownloadTask.getDownloadPath());
        File old = write(new File(dir, "old.apk"));
        File fresh = write(new File(dir, "new.apk"));
        // notifyStatus is private, so it is called by reflection.
        Method notifyStatus = DownloadTask.class.getDeclaredMethod("notifyStatus", int.class, long.class,
            String.class, int.class);
        notifyStatus.setAccessible(true);
        // A call with last argument 2 is reported as state 1 with the first argument, giving
        // 1:300. Last arguments 4 and 5 are reported as state 0 with that argument, giving 0:4 and
        // 0:5.
        notifyStatus.invoke(task, 300, 1000L, "new.apk", 2);
        notifyStatus.invoke(task, 1000, 1000L, "new.apk", 4);
        notifyStatus.invoke(task, 10, 1000L, "new.apk", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:300", "0:4", "0:5"), events);
        // By the end of these calls, the old file in the download directory is deleted and the
        // requested file is kept.
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        EventDispatcher.getListener().unregister(observer);
        task.detachHandler();
        // With the observer gone and the handler detached, neither a status call nor a direct
        // dispatch adds an event, so the count stays at 3.
        notifyStatus.invoke(task, 10, 1000L, "new.apk", 5);
        EventDispatcher.getInstance().notifyStateOne(SafeIntent2.of(new Intent()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
    }

    @Test
    public void cancelDeletesThePartialDownload() throws Exception {
        File dir = new File(DownloadTask.getDownloadPath());
        write(new File(dir, "part.apk"));
        // Deletion runs off the calling thread. The loop waits up to 200 times 10 ms for it, and
        // the whole download directory goes, not only the file.
        new DownloadTask(new DownloadRequest()).deletePartialFile();
        for (int i = 0; i < 200 && dir.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(dir.exists());
    }

    @Test
    public void installStartsTheInstallerForAnExistingApk() throws Exception {
        e.a(app, new File(app.getFilesDir(), "missing.apk").getPath(), "extra");
        // A missing file sends 2:1 and then 2:-10003.
        assertEquals(Arrays.asList("2:1", "2:-10003"), events);

        File apk = write(new File(app.getFilesDir(), "update.apk"));
        e.a(app, apk.getPath(), "extra");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // The installer activity is started in a new task and may run as a separate instance.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, started.getFlags());
        assertEquals("extra", started.getStringExtra(""));
        // Starting the installer appends another 2:1 after the two events from the missing-file
        // call.
        assertEquals("2:1", events.get(2));
    }
}
