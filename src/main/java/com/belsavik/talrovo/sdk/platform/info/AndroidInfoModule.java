/*
 * Registers an AndroidDeviceIdSupplier, built from the application context passed to the
 * constructor, in the service locator when the locator asks this module to populate its
 * dependencies.
 */
package com.belsavik.talrovo.sdk.platform.info;

import android.content.Context;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidInfoModule implements com.belsavik.talrovo.sdk.service_locator.Module {
    private final Context applicationContext;

    public AndroidInfoModule(final Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        serviceLocator.addService(new AndroidDeviceIdSupplier(applicationContext));
    }
}
