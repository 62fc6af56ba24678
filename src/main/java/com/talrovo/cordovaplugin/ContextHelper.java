package com.talrovo.cordovaplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

/**
 * Reads what the app declares: the permissions in its manifest and its string resources.
 */
public class ContextHelper {

    public static boolean isPermissionPresentInAndroidManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none. The match is exact, so
            // the full name such as "android.permission.ACCESS_FINE_LOCATION" is needed.
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding the app's own package counts as not declared.
            return false;
        }
    }

    /**
     * The app's string resource with the given name, or the default when the app has none.
     */
    public static String getString(Context context, String name, String defaultValue) {
        // getIdentifier returns 0 when no string resource has that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getString(id);
    }
}
