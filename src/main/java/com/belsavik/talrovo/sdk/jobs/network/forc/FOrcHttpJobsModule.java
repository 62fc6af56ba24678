/*
 * Registers one FOrcHttpJob in the service locator, taking four collaborators from the locator and
 * the host name from the SDK configuration.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the FOrc HTTP job for the configured host. The edge token repository, the common
 * headers provider and EncryptMeHttpJob must already be registered.
 */
public class FOrcHttpJobsModule implements Module {

    /**
     * The host name is read from this configuration only when populateDependencies runs, not at
     * construction.
     */
    private final SdkConfiguration sdkConfiguration;

    public FOrcHttpJobsModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Each get is resolved at this moment, so the JsonConverter must also be registered
        // beforehand, alongside the three services the class comment names.
        serviceLocator.addService(new FOrcHttpJob(
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(EncryptMeHttpJob.class),
                serviceLocator.get(JsonConverter.class),
                sdkConfiguration.getHostname()));
    }
}
