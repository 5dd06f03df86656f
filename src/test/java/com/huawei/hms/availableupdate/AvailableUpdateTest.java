/*
 * Exercises the update download parts: UpdateDownloader status codes, the thread hand-off in
 * AsyncUpdateProxy, HttpRangeDownloader copy and cancel, and UpdateCache matching. It also covers
 * status messages, dialogs, ActivityTracker, the update broadcast receiver and the file URI
 * resolver behind UpdateProvider. Several expectations follow from strings that are empty here, as
 * the inline comments say. Callbacks posted to the main thread are only delivered when a test
 * idles the main Looper, which is why idle calls come before the checks.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.update.provider.UpdateProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvailableUpdateTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static UpdateInfo info() {
        UpdateInfo info = new UpdateInfo();
        // The URL is https because the range downloader returns -1 for plain http.
        info.packageName = "com.example.update";
        info.url = "https://127.0.0.1/update.apk";
        info.size = 10;
        info.hash = "00";
        return info;
    }

    @Test
    public void downloaderReportsBadInfoMissingStorageAndNothingAfterCancel() {
        List<Integer> codes = new ArrayList<>();
        UpdateDownloader downloader = new UpdateDownloader(app);
        // A null info is reported as 2201 and the valid request below as 2204, the two codes
        // asserted at the end.
        downloader.requestUpdate((status, progress, total, file) -> codes.add(status), null);
        // The expected storage state is hidden (""), so a valid request finds no storage.
        downloader.requestUpdate((status, progress, total, file) -> codes.add(status), info());
        // After cancel, a dispatched progress of 1 of 10 reaches no callback, so the list keeps
        // only two codes.
        downloader.cancel();
        downloader.dispatch(2100, 1, 10);
        assertEquals(Arrays.asList(2201, 2204), codes);
    }

    @Test
    public void proxyRunsTheDownloaderInTheBackgroundAndAnswersOnTheMainThread() throws Exception {
        List<String> got = new ArrayList<>();
        // The downloader works off the main thread, and the proxy delivers its answer on the main
        // Looper, which the callback records as "main".
        new AsyncUpdateProxy(new UpdateDownloader(app)).requestUpdate(new UpdateCallback() {
            @Override
            public void onProgress(int status, int rcode, int bytes, File file) {
                got.add(status + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
            }

            @Override
            public void onResult(int errcode, UpdateInfo result) {
                got.add("result");
            }
        }, null);
        // The loop runs up to 200 rounds of 10 ms, about two seconds: sleeping lets the background
        // work post, idling runs what was posted, and the loop stops at the first entry.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the null-info status 2201 arrives, on the main thread, and onResult is never
        // called.
        assertEquals(Collections.singletonList("2201 main"), got);
    }

    @Test
    public void rangeDownloaderNeedsHttpsAndStopsWhenCancelled() throws Exception {
        HttpRangeDownloader downloader = new HttpRangeDownloader();
        assertEquals(-1, downloader.download("http://127.0.0.1/a.apk", new ByteArrayOutputStream(), 0, 9, app));
        // The hidden request method "" is refused before any connection is made.
        assertThrows(IOException.class,
            () -> downloader.download("https://127.0.0.1/a.apk", new ByteArrayOutputStream(), 5, 9, app));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Before cancel, the whole 10000-byte stream is copied.
        downloader.copyStream(new ByteArrayInputStream(new byte[10000]), out);
        assertEquals(10000, out.size());
        downloader.cancel();
        // After cancel, the same downloader throws on the next copy, even for 10 bytes, so the
        // cancelled state stays set.
        assertThrows(DownloadCancelledException.class,
            () -> downloader.copyStream(new ByteArrayInputStream(new byte[10]), new ByteArrayOutputStream()));
    }

    @Test
    public void cacheResumesOnlyTheSameUnfinishedDownload() {
        UpdateCache cache = new UpdateCache();
        // matches is true only when url, size and hash all equal the stored values.
        cache.set("url", 10, "hash");
        assertTrue(cache.matches("url", 10, "hash"));
        assertFalse(cache.matches("url", 10, "other"));
        // With 11 bytes received against a size of 10, the cache no longer counts as an unfinished
        // download of that file.
        cache.receivedBytes = 11;
        assertFalse(cache.matches("url", 10, "hash"));
        // All four values are stored under the hidden key "": the last (an int) replaces the strings.
        cache.updateAndSave(app, 5, "p");
        // load reads a string under the key where the int was written last, which is why it throws
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> new UpdateCache().load(app, "p"));
    }

    @Test
    public void statusMessagesAreHidden() {
        // 2000 maps to an empty message; an unknown code such as 7 falls back to its number as
        // text.
        assertEquals("", StatusMessages.messageFor(2000));
        assertEquals("7", StatusMessages.messageFor(7));
    }

    @Test
    public void dialogsAndTheActivityTracker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> choices = new ArrayList<>();
        AbstractDialog.Callback callback = new AbstractDialog.Callback() {
            @Override
            public void onConfirm(AbstractDialog dialog) {
                choices.add("confirm");
            }

            @Override
            public void onCancel(AbstractDialog dialog) {
                choices.add("cancel");
            }
        };
        DefaultErrorDialog error = new DefaultErrorDialog();
        error.show(activity, callback);
        assertTrue(error.dialog.isShowing());
        // The click's handler runs only once the main Looper is idled, so the choice is recorded
        // before the check.
        error.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("confirm"), choices);

        // The message's string resource has a hidden name: it is not found.
        assertThrows(Resources.NotFoundException.class, () -> new ConfirmDialog().show(activity, callback));
        assertEquals(0, new PrimaryStringResourceProvider().getStringResId());
        assertEquals(0, new SecondaryStringResourceProvider().getStringResId());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The first activity is accepted; a second is refused and finished, and the first stays
        // the tracked one.
        assertTrue(ActivityTracker.INSTANCE.register(activity));
        assertFalse(ActivityTracker.INSTANCE.register(second));
        assertTrue(second.isFinishing());
        // Unregistering the refused activity leaves the tracked one in place, and unregistering
        // the tracked one clears it to null.
        ActivityTracker.INSTANCE.unregister(second);
        assertEquals(activity, ActivityTracker.INSTANCE.getActivity());
        ActivityTracker.INSTANCE.unregister(activity);
        assertNull(ActivityTracker.INSTANCE.getActivity());
    }

    @Test
    public void receiverForwardsTheExtrasOfItsAction() {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        // The filter and both broadcasts use the action "", so the receiver gets both broadcasts.
        app.registerReceiver(new UpdateEventReceiver(handler), new IntentFilter(""));
        app.sendBroadcast(new Intent("").putExtra("progress", 40));
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        // Every hidden action is "": the first branch (101) takes it; without extras nothing is sent.
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        assertEquals(40, ((Bundle) messages.get(0).obj).getInt("progress"));
    }

    @Test
    public void theUpdateProviderServesCacheFilesUnderTheFileHost() throws Exception {
        FileUriResolver resolver = new FileUriResolver();
        resolver.setContext(app);
        // This is the same file that UpdateProvider.getLocalFile finds for that name.
        File file = resolver.fileInCache("update.apk");
        assertEquals(file, UpdateProvider.getLocalFile(app, "update.apk"));
        // The hidden separator and file host are "": the built path has no host segment and resolves to nothing.
        Uri uri = resolver.toUri(file, "app.program.hms.update.provider");
        assertEquals("/update.apk", uri.getEncodedPath());
        assertNull(resolver.fromUri(uri));
        // A path under the ("") file host resolves, and the provider serves that file.
        Uri hosted = Uri.parse("content://app.program.hms.update.provider//update.apk");
        assertEquals(file, resolver.fromUri(hosted));
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2});
        UpdateProvider provider = Robolectric.setupContentProvider(UpdateProvider.class, uri.getAuthority());
        // The two bytes written above give a stat size of 2.
        assertEquals(2, provider.openFile(hosted, "r").getStatSize());
        // A file outside the cache gets no URI, and a path that climbs out with ".." resolves to
        // null.
        assertNull(resolver.toUri(new File("/elsewhere/update.apk"), "host"));
        assertNull(resolver.fromUri(Uri.parse("content://host//../../update.apk")));
    }
}
