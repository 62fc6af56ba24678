/*
 * Service-locator module that wires an ETAHttpJob from registered services and the configured
 * hostname and brand id, then registers the ETAHttpJobs facade. ETAHttpJob itself is not added to
 * the locator here; only the facade is.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class ETAHttpJobsModule implements Module {

    private final SdkConfiguration sdkConfiguration;

    public ETAHttpJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // The token repository, headers provider and PlainHttpJob2 factory must already be in the
        // locator when this runs.
        final ETAHttpJob etaHttpJob = new ETAHttpJob(
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob2.Factory.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId()
        );

        final ETAHttpJobs etaHttpJobs = new ETAHttpJobs(etaHttpJob);

        serviceLocator.addService(etaHttpJobs);
    }
}
