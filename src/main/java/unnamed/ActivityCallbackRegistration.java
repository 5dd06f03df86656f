/*
 * Keeps an application together with one set of activity lifecycle callbacks so the pair can be
 * unregistered later in one call. Both references are checked for null on construction and are
 * final afterwards.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

public final class ActivityCallbackRegistration {

    public final Application application;
    public final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityCallbackRegistration(Application application, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        Preconditions.checkNotNullParameter(application, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(activityLifecycleCallbacks, StringDecoder._se_v1("").intern());
        this.application = application;
        this.callbacks = activityLifecycleCallbacks;
    }

    /**
     * Only removes the callbacks; registering them is left to the caller.
     */
    public final void unregisterCallbacks() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
