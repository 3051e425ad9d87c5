/*
 * Checks which of the splash's permissions the app still lacks.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static boolean isAllowed() {
        // Reads the application from AppEnv, so this needs setApplication to have run.
        return getMissingPermissions(AppEnv.getApplication(), PermissionConfig.permissions).isEmpty();
    }

    /**
     * Keeps input order; if only storage is denied, the list holds just that one entry, and an
     * empty list means all are granted.
     */
    public static List<String> getMissingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PackageChecker.isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
