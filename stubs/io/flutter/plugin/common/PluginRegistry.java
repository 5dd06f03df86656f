// Stand-in for the Flutter embedding's common PluginRegistry (a host no registry serves).
package io.flutter.plugin.common;

public interface PluginRegistry {

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
