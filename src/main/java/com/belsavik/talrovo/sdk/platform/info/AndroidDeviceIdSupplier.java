package com.belsavik.talrovo.sdk.platform.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import javax.annotation.Nullable;

/**
 * Supplies the device's Android ID, which stays the same for this app on this device until a
 * factory reset.
 */
public class AndroidDeviceIdSupplier {

    private final Context context;

    public AndroidDeviceIdSupplier(final Context context) {
        this.context = context;
    }

    @SuppressLint("HardwareIds")
    @Nullable
    public String get() {
        // Settings.Secure.getString gives null when the value is not present, so callers must
        // allow for a missing ID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
