/*
 * Must run after PlatformHttpClient and GetLocalEnvironmentInfoUseCase are registered, and before
 * any module that looks up PlainHttpJob.Factory or CommonHeadersProvider, such as
 * InAppMessagingModule.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the plain HTTP job factories over the platform HTTP client and the common headers
 * provider. GetLocalEnvironmentInfoUseCase and PlatformHttpClient must already be registered.
 */
public class NetworkJobsModule implements Module {

    /**
     * Read only in populateDependencies, when the reporting channel and traffic source are passed
     * to the headers provider.
     */
    private final SdkConfiguration sdkConfiguration;

    public NetworkJobsModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformHttpClient platformHttpClient = serviceLocator.get(PlatformHttpClient.class);
        // Both factories get the same client instance.
        serviceLocator.addService(new PlainHttpJob.Factory(platformHttpClient));
        serviceLocator.addService(new PlainHttpJob2.Factory(platformHttpClient));
        // The reporting channel and traffic source may be null; the provider then leaves those
        // headers out.
        serviceLocator.addService(new CommonHeadersProvider(
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class),
                sdkConfiguration.getReportingChannel(),
                sdkConfiguration.getTrafficSource()));
    }
}
