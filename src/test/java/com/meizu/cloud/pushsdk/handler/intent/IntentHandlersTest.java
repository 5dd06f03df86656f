/*
 * Feeds intents with action "" and an extra keyed "" to each intent handler. Each test checks what
 * the handler returns or throws, what PackageTimeUtils then reads, and what a RecordingCallback
 * records. Value handlers pass their value to the callback, the pass-through handler forwards the
 * bare intent unless its switch is off, and the report handler takes its intent without calling
 * back. The status and message handlers fail on the extra's string. The last test catches the
 * register sync's exception from its pool thread through the default uncaught-exception handler.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.RecordingCallback;
import com.meizu.cloud.pushsdk.handler.intent.handlers.MessageReceiveHandler;
import com.meizu.cloud.pushsdk.handler.intent.handlers.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.intent.handlers.ReportStatusHandler;
import com.meizu.cloud.pushsdk.handler.message.dispatch.MessageClickHandler;
import com.meizu.cloud.pushsdk.handler.message.dispatch.NotificationShowHandler;
import com.meizu.cloud.pushsdk.handler.status.DeviceIdHandler;
import com.meizu.cloud.pushsdk.handler.status.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterHandler;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1, J1c: the other intent handlers. The push service's intent has the action "" and, since every
 * extra key is "", one extra at most.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentHandlersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    /**
     * JUnit creates a new instance for each test method, so each test sees only its own recorded
     * calls.
     */
    private final RecordingCallback callback = new RecordingCallback();
    /**
     * Several handlers in one test share this intent. Its single extra, keyed "" with value "", is
     * all they can read.
     */
    private final Intent oneExtra = new Intent("").putExtra("", "");

    @Test
    public void valueHandlersHandTheirValueToTheApp() {
        assertTrue(new StringHandler(context, callback).handleIntent(new Intent("").putExtra("", "value")));
        // every key of the SDK's store is "": the zero stored after the string takes the package's one key
        assertEquals(0, PackageTimeUtils.getExpireTime(context, pkg));
        // The boolean handler records true for this intent, and the push id then reads as "".
        assertTrue(new BooleanHandler(context, callback).handleIntent(oneExtra));
        assertEquals("", PackageTimeUtils.getPushId(context, pkg));
        assertTrue(new DeviceIdHandler(context, callback).handleIntent(oneExtra));
        // The list fixes both the order of the three callbacks and each value; the device id comes
        // out empty.
        assertEquals(Arrays.asList("string:value", "boolean:true", "deviceId:"), callback.calls);
    }

    @Test
    public void thePassThroughHandlerHandsTheBareIntentOnUnlessItsSwitchIsOff() {
        ThroughMessageHandler handler = new ThroughMessageHandler(context, callback);
        // With the switch left at its default, the handler forwards the bare intent, and its empty
        // action is recorded as "intent:".
        assertTrue(handler.handleIntent(new Intent("")));
        assertEquals(Collections.singletonList("intent:"), callback.calls);

        PackageTimeUtils.setThroughMessageSwitch(context, pkg, false);
        // With the switch off for the package, the handler declines the intent and the list keeps
        // its single entry.
        assertFalse(handler.handleIntent(new Intent("")));
        assertEquals(1, callback.calls.size());
    }

    @Test
    public void aRecordOfTheServiceIsTakenForAReportAndNotHandedToTheApp() {
        // The handler returns true yet calls none of the callback methods.
        assertTrue(new ReportStatusHandler(context, callback).handleIntent(oneExtra));
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void handlersThatCantReadTheOneExtraFailOrPass() {
        // the status handlers read a status from the string "" that the intent carries
        for (AbstractIntentHandler<?> handler : Arrays.<AbstractIntentHandler<?>>asList(new RegisterHandler(context, callback),
                new SubAliasHandler(context, callback), new SubTagsHandler(context, callback),
                new UnRegisterHandler(context, callback), new PushSwitchHandler(context, callback),
                new MessageV3Handler(context, callback))) {
            // All six handlers fail the same way, so one loop covers them.
            assertThrows(ClassCastException.class, () -> handler.handleIntent(oneExtra));
        }
        // these find no message in it
        assertThrows(NullPointerException.class, () -> new MessageReceiveHandler(context, callback).handleIntent(oneExtra));
        assertThrows(NullPointerException.class, () -> new MessageClickHandler(context, callback).handleIntent(oneExtra));
        assertThrows(NullPointerException.class, () -> new NotificationShowHandler(context, callback).handleIntent(oneExtra));
        // the cancel handler compares "" with a count
        assertFalse(new NotificationCancelHandler(context, callback).handleIntent(oneExtra));
        // No handler in this test reached the app's callback.
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void aRegisterStatusTriesTheTokenSyncOnce_forTheHiddenServicePackage() throws Exception {
        // the sync runs on the cached executor; its end is seen by the exception that ends it
        CountDownLatch ended = new CountDownLatch(1);
        // This holds the exception from the pool thread, because an assertion made there would not
        // fail the test.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The previous default handler is saved and restored in finally, so other tests keep their
        // normal uncaught-exception handling.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            failure.set(e);
            ended.countDown();
        });
        try {
            // The sync starts in the background and this call returns; the latch is what waits for
            // the sync to end.
            new RegisterHandler(context, callback).onPreHandle(new RegisterStatus());
            // The wait is bounded at 10 s so a sync that never ends fails the test instead of
            // hanging it.
            assertTrue(ended.await(10, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // the service package and every key are "": the pending flag, stored first, is then read as the token
        assertFalse(PackageTimeUtils.getPendingSyncFlag(context, ""));
        // This is read only after the latch wait, by which point the pool thread has stored the
        // exception.
        assertTrue(failure.get() instanceof ClassCastException);
    }
}
