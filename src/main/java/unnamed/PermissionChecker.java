/*
 * Returns the context's answer for one permission, PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;

/** Checks a runtime permission. */
public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
