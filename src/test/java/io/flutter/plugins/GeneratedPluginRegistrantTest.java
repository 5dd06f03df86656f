/*
 * Checks that plugin registration carries on past a plugin that throws while being added. An
 * engine subclass hands out a registry lambda that throws for the camera plugin and records every
 * other plugin; the test then counts the recorded plugins and the error-level log entries.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugins.camera.CameraPlugin;

@RunWith(RobolectricTestRunner.class)
public class GeneratedPluginRegistrantTest {

    @Test
    public void aPluginThatFailsIsLoggedAndTheOthersAreAdded() {
        List<FlutterPlugin> added = new ArrayList<>();
        RuntimeException failure = new RuntimeException("camera");
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication()) {
            @Override
            public PluginRegistry getPlugins() {
                // Each call to getPlugins returns a new lambda, but all of them share the same
                // added list and the same failure instance.
                return plugin -> {
                    if (plugin instanceof CameraPlugin) {
                        throw failure;
                    }
                    added.add(plugin);
                };
            }
        };
        GeneratedPluginRegistrant.registerWith(engine);
        assertEquals(47, added.size());
        assertFalse(added.stream().anyMatch(p -> p instanceof CameraPlugin));
        List<ShadowLog.LogItem> errors = new ArrayList<>();
        ShadowLog.getLogs().stream().filter(log -> log.type == android.util.Log.ERROR).forEach(errors::add);
        // Exactly one error entry, carrying the very exception that was thrown, shows the failure
        // was caught and logged once while registerWith still returned normally.
        assertEquals(1, errors.size());
        assertSame(failure, errors.get(0).throwable);
    }
}
