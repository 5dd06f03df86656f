// Stand-in for the Flutter embedding's ActivityPluginBinding (the Flutter engine is a host no registry
// serves): the activity, and the permission-result listeners that the activity's results go to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.PluginRegistry;

public class ActivityPluginBinding {
    private final Activity activity;
    public final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.remove(listener);
    }

    /** Hands a permission result to the listeners until one takes it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}
