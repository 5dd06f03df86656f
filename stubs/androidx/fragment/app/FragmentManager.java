// Stand-in for the fragment library's FragmentManager (an AAR): K0 tells whether a log level is on.
package androidx.fragment.app;

import android.util.Log;

public class FragmentManager {
    public static final String TAG = "FragmentManager";

    public static boolean K0(int level) {
        return Log.isLoggable(TAG, level);
    }
}
