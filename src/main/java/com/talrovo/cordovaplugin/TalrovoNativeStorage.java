/*
 * Keeps one boolean, whether location permission was denied, in a private SharedPreferences file
 * so it survives restarts.
 */
package com.talrovo.cordovaplugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the plugin keeps across launches, in the app's shared preferences.
 */
public class TalrovoNativeStorage {

    private static final String PREFERENCES_NAME = "TalrovoNativeStorage";
    private static final String LOCATION_PERMISSION_DENIED = "LOCATION_PERMISSION_DENIED";

    private final SharedPreferences preferences;

    public TalrovoNativeStorage(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLocationPermissionDenied() {
        // False until something stores the flag.
        return preferences.getBoolean(LOCATION_PERMISSION_DENIED, false);
    }

    public void setLocationPermissionDenied(boolean denied) {
        // apply() writes to disk in the background; later reads through these preferences see the
        // new value at once.
        preferences.edit().putBoolean(LOCATION_PERMISSION_DENIED, denied).apply();
    }
}
