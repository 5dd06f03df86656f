/*
 * Registers the app's Flutter plugins with a single engine: registerWith builds one instance of
 * each plugin class and hands it to the engine's plugin registry, one after another in a fixed
 * order. Each hand-off sits in its own try block, so an Exception thrown while constructing or
 * attaching one plugin is logged and the next plugin is still tried. Nothing is returned and no
 * state is kept between calls; the only shared value is the log tag computed once at the start of
 * the method.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.ChannelPlugin;
import unnamed.EnginePlugin01;
import unnamed.EnginePlugin02;
import unnamed.EnginePlugin04;
import unnamed.EnginePlugin05;
import unnamed.EnginePlugin06;
import unnamed.EnginePlugin07;
import unnamed.EnginePlugin08;
import unnamed.EnginePlugin09;
import unnamed.EnginePlugin10;
import unnamed.EnginePlugin11;
import unnamed.EnginePlugin12;
import unnamed.EnginePlugin13;
import unnamed.EnginePlugin14;
import unnamed.EnginePlugin15;
import unnamed.EnginePlugin17;
import unnamed.EnginePlugin18;
import unnamed.EnginePlugin19;
import unnamed.EnginePlugin20;
import unnamed.EnginePlugin21;
import unnamed.EnginePlugin22;
import unnamed.EnginePlugin23;
import unnamed.EnginePlugin24;
import unnamed.EnginePlugin25;
import unnamed.EnginePlugin26;
import unnamed.EnginePlugin27;
import unnamed.EnginePlugin28;
import unnamed.EnginePlugin29;
import unnamed.EnginePlugin30;
import unnamed.EnginePlugin31;
import unnamed.MethodChannelPlugin;

/** Generated plugin registrant which handles all automatic plugin registration. */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";

  /**
   * Call once per engine, before Dart code uses any plugin channel; the method walks 48 try blocks
   * in order, each doing new on a plugin class and then flutterEngine.getPlugins().add with it.
   * With a null engine, every getPlugins() call throws NullPointerException, which each catch
   * absorbs, so the method logs 48 errors and returns without throwing. An Error, unlike an
   * Exception, passes every catch, stops the walk and leaves the remaining plugins unregistered.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // Computed outside any try block, so an Exception from StringDecoder here escapes registerWith
    // before any plugin is added; intern() yields the string pool's canonical instance, and this
    // one tag is reused by every catch below.
    final String tag = StringDecoder._se_v1("").intern();
    // Construction happens inside the try along with the add call, so a constructor that throws is
    // handled the same way as a failed attach.
    try {
      flutterEngine.getPlugins().add(new EnginePlugin01());
    } catch (Exception e) {
      // Message text is decoded only on failure, so a run where every plugin registers does no
      // decoding after the tag; the exception goes in as the third argument so its stack trace
      // reaches the log.
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin02());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // A plugin that fails here stays unattached for this engine, so calls from Dart to its
      // channels find no handler; later blocks still run because the catch does not rethrow.
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin04());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin05());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin06());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin07());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin08());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin09());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin10());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Each block calls getPlugins() again on the same engine argument instead of holding the
      // registry in a local, so every block reads it independently.
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin11());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin12());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // These two adjacent plugins from the same top-level package get separate try blocks, so
      // either can fail while the other is still added.
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin13());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin14());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin15());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // MethodChannelPlugin and the numbered EnginePlugin classes go through the same path as the
      // library plugins; the method treats every entry alike and gives none priority beyond its
      // position in this sequence.
      flutterEngine.getPlugins().add(new MethodChannelPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin17());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin18());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Removing a block only drops that plugin; no later block reads anything an earlier one
      // produced, since each stands alone apart from the shared engine and tag.
      flutterEngine.getPlugins().add(new EnginePlugin19());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin20());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin21());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin22());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin23());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin24());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin25());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // This sequence is the order in which the engine receives plugins; moving a block changes
      // which plugin attaches first, so any dependency between plugins has to be met by the order
      // written here.
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin26());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin27());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin28());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin29());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePlugin30());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Last registration; after its catch the method returns normally whether or not any plugin
      // failed, so the caller gets no result and failures show up only as log entries under the
      // shared tag.
      flutterEngine.getPlugins().add(new EnginePlugin31());
    } catch (Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
  }
}
