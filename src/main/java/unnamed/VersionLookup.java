package unnamed;

import android.content.pm.PackageManager;

/** The version name of an installed package, or "" when it is not installed. */
public final class VersionLookup {

    public static String getVersion(String packageName) {
        try {
            String version = AppContextHolder.getContext().getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;
            return version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
