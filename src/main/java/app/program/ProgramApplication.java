package app.program;

import android.app.Application;

/** The app's Application: starts the SDKs that the app starts by a call. */
public class ProgramApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        unnamed.ConfigInstance.initialize(this);
    }
}
