/*
 * Assembles the SDK's Android dependency graph. It first builds a shared-code locator from the
 * configuration, the application, the logging flags, two Android platform modules and a list of
 * preliminary modules, and passes it to the parent constructor. The constructor then registers the
 * Android job modules, the UI configuration module and the presenter factory module. The
 * application reaches the info, storage, platform and UI configuration modules, while the UI
 * configuration reaches only the presenter factory module.
 */
package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.crypto.AndroidCryptoModule;
import com.belsavik.talrovo.sdk.crypto.AndroidKeyStoreModule;
import com.belsavik.talrovo.sdk.crypto.AndroidObfuscationModule;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.AndroidABTJobsModule;
import com.belsavik.talrovo.sdk.jobs.barcode.AndroidBarcodeJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.AndroidPurchaseJobsModule;
import com.belsavik.talrovo.sdk.jobs.storedvalue.AndroidStoredValueJobsModule;
import com.belsavik.talrovo.sdk.platform.AndroidPlatformModule1;
import com.belsavik.talrovo.sdk.platform.AndroidPlatformModule2;
import com.belsavik.talrovo.sdk.platform.info.AndroidInfoModule;
import com.belsavik.talrovo.sdk.platform.storage.AndroidStorageModule;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfigurationModule;
import com.belsavik.talrovo.sdk.ui.features.PresenterFactoryModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only code in this package can create it.
 */
class AndroidServiceLocator extends ServiceLocator {

    AndroidServiceLocator(
        final SdkConfiguration sdkConfiguration,
        final Application application,
        final UiConfiguration uiConfiguration,
        final boolean errorLoggingEnabled,
        final boolean infoLoggingEnabled
    ) {
        // The wrapped locator comes from a static helper because Java allows no instance method
        // calls before the super call completes.
        super(
            getSharedCodeServiceLocator(sdkConfiguration, application, errorLoggingEnabled, infoLoggingEnabled)
        );

        addModule(new AndroidBarcodeJobsModule());
        // Country code and brand name are read from the configuration here, so a null
        // configuration throws a NullPointerException here at the latest.
        addModule(new AndroidPurchaseJobsModule(
                sdkConfiguration.getCountryCode(), sdkConfiguration.getBrandName()
        ));

        addModule(new AndroidStoredValueJobsModule());
        addModule(new AndroidABTJobsModule());
        addModule(new UiConfigurationModule(application));
        addModule(new PresenterFactoryModule(uiConfiguration));
    }

    /**
     * Builds the shared code ServiceLocator that this AndroidServiceLocator wraps.
     *
     * @param sdkConfiguration    The configuration passed in by the user.
     * @param application         Reference to application.
     * @param errorLoggingEnabled If true, SDK errors are logged and uploaded.
     * @param infoLoggingEnabled  If true, SDK info events are logged and uploaded.
     * @return ServiceLocator passed into the AndroidServiceLocator.
     */
    private static ServiceLocator getSharedCodeServiceLocator(
            final SdkConfiguration sdkConfiguration,
            final Application application,
            final boolean errorLoggingEnabled,
            final boolean infoLoggingEnabled
    ) {
        // Both platform modules receive the same application, and the second also receives the
        // same configuration object.
        return new SharedCodeServiceLocator(
            sdkConfiguration,
            new AndroidPlatformModule1(application),
            getPreliminaryModulesForPlatformModule2(application),
            new AndroidPlatformModule2(sdkConfiguration, application),
            errorLoggingEnabled,
            infoLoggingEnabled
        );
    }

    /**
     * Each call returns a new mutable list of fresh instances of five modules in this fixed order.
     */
    private static List<com.belsavik.talrovo.sdk.service_locator.Module> getPreliminaryModulesForPlatformModule2(
            final Application application) {
        final List<com.belsavik.talrovo.sdk.service_locator.Module> preliminaryModuleList = new ArrayList<>();

        preliminaryModuleList.add(new AndroidInfoModule(application));
        preliminaryModuleList.add(new AndroidObfuscationModule());
        preliminaryModuleList.add(new AndroidKeyStoreModule());
        preliminaryModuleList.add(new AndroidStorageModule(application));
        preliminaryModuleList.add(new AndroidCryptoModule());

        return preliminaryModuleList;
    }
}
