/*
 * Keeps two values in preferences private to the activity: a first-init marker and the chosen SDK
 * environment code. The codes are 0 live, 1 UAT and 2 integration.
 */
package com.talrovo.cordova;

import android.app.Activity;
import android.content.Context;

/**
 * Wrapper around storage for flags used to track whether the sdk has been initialised and which environment it should use.
 */

public class TalrovoFlags {
    private Activity activity;
    public static int SDK_ENVIRONMENT_LIVE = 0;   // DEFAULT
    public static int SDK_ENVIRONMENT_UAT = 1;
    public static int SDK_ENVIRONMENT_INTEGRATION = 2;


    public TalrovoFlags (Activity activity) {
        this.activity = activity;
    }

    public boolean getSdkInitialised() {
        // Only the key's presence counts, not its stored boolean.
        return this.activity.getPreferences(Context.MODE_PRIVATE).contains("SDK_INITIALISED");
    }

    public void setSdkInitialised() {
        this.activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("SDK_INITIALISED", true).apply();
    }


    public int getSdkEnvironment() {
        int env = this.activity.getPreferences(Context.MODE_PRIVATE).getInt("SDK_ENVIRONMENT", SDK_ENVIRONMENT_LIVE);
        if (env == SDK_ENVIRONMENT_LIVE || env == SDK_ENVIRONMENT_UAT || env == SDK_ENVIRONMENT_INTEGRATION)
            return env;
        return SDK_ENVIRONMENT_LIVE;
    }

    public void setSdkEnvironment(int sdkEnv) {
        // Any int is stored as given; getSdkEnvironment reads unknown codes back as live.
        this.activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("SDK_ENVIRONMENT", sdkEnv).apply();
    }
}
