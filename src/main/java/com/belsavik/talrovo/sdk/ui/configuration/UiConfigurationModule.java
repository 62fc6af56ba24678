package com.belsavik.talrovo.sdk.ui.configuration;

import android.app.Application;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer;

/**
 * Registers the helper that the SDK's screens share. It does not need the application yet; the
 * screens reach resources through their own context.
 */
public class UiConfigurationModule implements Module {

    /**
     * The application is accepted but not kept.
     */
    public UiConfigurationModule(@NonNull final Application application) {
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // It keeps no state of its own; the flag lives on each activity's window.
        serviceLocator.addService(new ScreenCapturePreventer());
    }
}
