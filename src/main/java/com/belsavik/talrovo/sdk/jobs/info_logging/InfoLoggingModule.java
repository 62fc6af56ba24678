/*
 * Registers a single InfoLogger with the service locator, built from the SDK configuration's
 * hostname, brand id and encryption flag. The logger is registered without setUp, so its
 * collaborators must be supplied elsewhere before logInfoAsync has any effect.
 */
package com.belsavik.talrovo.sdk.jobs.info_logging;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class InfoLoggingModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public InfoLoggingModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new InfoLogger(
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                sdkConfiguration.isEncryptionEnabled()
        ));
    }
}
