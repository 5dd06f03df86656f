package com.meizu.cloud.pushsdk.notification.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9: the notification helpers; J10: the resource and file helpers. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();

    @Test
    public void cancellingFindsNoNotificationService_andATagIsRemovedByName() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.notify(3, new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        NotificationHelper.notifyById(context, pkg, 3);
        NotificationHelper.cancelById(context, pkg, 3);
        NotificationHelper.cancelAllForPackage(context, pkg);
        NotificationHelper.cancelAll(context);
        // the manager is looked up under the hidden name "": nothing is cancelled
        assertEquals(1, shadowOf(manager).size());

        NotificationHelper.cancelByTag(context, pkg, "group");
        assertTrue(NotificationHelper.updateNotificationTag(context, pkg, "group"));
        assertFalse(NotificationHelper.updateNotificationTag(context, pkg, ""));
        assertNull(NotificationHelper.getRingtoneUri(context, "ring"));
    }

    @Test
    public void resourcesAreLookedUpUnderTheHiddenNames_andFilesAreNeverDeletedOrExtracted() throws Exception {
        assertEquals(0, NotificationResources.getNotificationTitleId(context));
        assertEquals(app.program.R.string.app_name, ResourceFinder.getInstance(context).getIdentifier(context, "app_name", "string"));

        File root = Files.createTempDirectory("files").toFile();
        File source = new File(root, "source");
        assertTrue(new File(source, "inner").mkdirs());
        Files.write(new File(source, "a.txt").toPath(), "a".getBytes("UTF-8"));
        FileUtils.copyFolder(source.getPath(), new File(root, "copy").getPath());
        // the separator between folder and name is the hidden "": the file lands beside the copy,
        // and the sub-folder is looked for at "sourceinner": its copy "copyinner" stays empty
        assertEquals("a", new String(Files.readAllBytes(new File(root, "copya.txt").toPath()), "UTF-8"));
        assertEquals(0, new File(root, "copyinner").list().length);
        // every path contains "", the name the guard refuses
        assertFalse(FileUtils.deleteFile(new File(root, "copya.txt").getPath()));
        assertFalse(FileUtils.deleteFolder(source.getPath()));
        assertTrue(new File(root, "copya.txt").exists());

        File zip = new File(root, "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("res/a.txt"));
            out.write("a".getBytes("UTF-8"));
        }
        // every entry name contains "" too: nothing is extracted, yet the archive is deleted
        assertFalse(new ZipExtractor(zip.getPath(), new File(root, "out").getPath()).isExtracted());
        assertFalse(zip.exists());
        assertFalse(new File(root, "out").exists());
    }

    @Test
    public void aFileNameWithoutASecondPartIsListed() throws Exception {
        File root = Files.createTempDirectory("records").toFile();
        // split on the hidden "" gives one part per character: a one-letter name has no second part
        assertTrue(new File(root, "a").createNewFile());
        assertEquals(1, FileUtils.listFilesBefore(root.getPath(), "5").length);
    }
}
