/*
 * Robolectric tests that start MainActivity and then check, through its Flutter engine, that the
 * plugins are attached and that two of them answer method calls as expected. Each test gets a
 * fresh activity from start and destroys it in stop. Answer records every reply as one list entry,
 * so the replies can be compared in order.
 */
package app.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import unnamed.ChannelPlugin;
import unnamed.MethodChannelPlugin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private FlutterEngine engine;

    /** Records what a channel answers. */
    static final class Answer implements MethodChannel.Result {
        /**
         * A success is stored as its value, an error as "error " plus its code, and an
         * unimplemented call as "notImplemented", so a single list shows which path each reply
         * took.
         */
        final List<Object> values = new ArrayList<>();

        @Override
        public void success(Object result) {
            values.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            values.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            values.add("notImplemented");
        }
    }

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so the engine and its
        // plugins are attached before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        engine = controller.get().getFlutterEngine();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    @Test
    public void startRegistersAllPluginsAndTheirChannelsAnswer() {
        // Plugins sit at positions fixed by their registration order; the later tests rely on
        // index 2 and index 26 being the two channel plugins.
        assertEquals(48, engine.plugins.size());
        // ShadowLog keeps every log line written during setup, so an error that any plugin logs
        // while attaching fails the test.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.type == android.util.Log.ERROR));
        assertTrue(engine.plugins.get(2) instanceof ChannelPlugin);
        assertTrue(engine.plugins.get(26) instanceof MethodChannelPlugin);
        // Both plugins open their channel under the hidden name "": the last one set answers there.
        Answer answer = new Answer();
        // This reply matches what methodChannelPluginAnswersNotImplemented gets straight from
        // plugin 26, which is how the handler that was set last is recognised.
        assertTrue(engine.getDartExecutor().call("", new MethodCall("", null), answer));
        assertEquals(Collections.singletonList("notImplemented"), answer.values);
    }

    @Test
    public void channelPluginStoresAndBroadcastsTheArguments() {
        ChannelPlugin plugin = (ChannelPlugin) engine.plugins.get(2);
        DartExecutor dart = engine.getDartExecutor();
        Map<String, Object> first = Collections.singletonMap("k", 1);
        Answer answer = new Answer();
        plugin.onMethodCall(new MethodCall("", Collections.singletonList(first)), answer);
        // assertSame checks that the static args field holds the very map passed in.
        assertSame(first, ChannelPlugin.args);
        // The storing branch answers success with null, which is recorded as a null entry.
        assertEquals(Collections.singletonList(null), answer.values);
        // dart.sent keeps outgoing calls in order, so its last entry is the broadcast that this
        // call just made, carrying the same arguments list.
        MethodCall broadcast = dart.sent.get(dart.sent.size() - 1);
        assertEquals("", broadcast.method);
        assertEquals(Collections.singletonList(first), broadcast.arguments);

        // With the hidden method names every call takes the first branch: it stores, it does not return.
        Map<String, Object> second = Collections.singletonMap("k", 2);
        plugin.onMethodCall(new MethodCall("", Collections.singletonList(second)), answer);
        assertSame(second, ChannelPlugin.args);
        // The second reply, at index 1, is again a null success.
        assertNull(answer.values.get(1));
        // Another method name matches neither hidden name.
        plugin.onMethodCall(new MethodCall("get", Collections.emptyList()), answer);
        // This third reply takes the notImplemented path.
        assertEquals("notImplemented", answer.values.get(2));
    }

    @Test
    public void methodChannelPluginAnswersNotImplemented() {
        Answer answer = new Answer();
        ((MethodChannelPlugin) engine.plugins.get(26)).onMethodCall(new MethodCall("", null), answer);
        assertEquals(Collections.singletonList("notImplemented"), answer.values);
    }
}
