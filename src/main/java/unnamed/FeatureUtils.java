package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecoder;

public class FeatureUtils {

    /**
     * Checks whether the system feature tested by {@link SystemFeatureCheck} is available.
     *
     * @param context   the application context
     * @return true if the feature is available, false otherwise or when the context or its package manager is null
     */
    public static boolean isAvailable(final Context context) {
        if(context != null) {
            final PackageManager packageManager = context.getPackageManager();
            return packageManager != null && SystemFeatureCheck.hasFeature(packageManager);
        }
        return false;
    }

    public static class SystemFeatureCheck {
        public static boolean hasFeature(final PackageManager packageManager){
            return packageManager.hasSystemFeature(StringDecoder._se_v1("").intern());
        }
    }

}
