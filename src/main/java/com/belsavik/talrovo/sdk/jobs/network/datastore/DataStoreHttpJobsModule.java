/*
 * Service-locator module that builds one DataStoreHttpJob and registers it. It pulls the token
 * repository, common headers provider and PlainHttpJob factory from the locator, so those must be
 * registered before populateDependencies runs, and takes hostname and brand id from the
 * SdkConfiguration given at construction.
 */
package com.belsavik.talrovo.sdk.jobs.network.datastore;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class DataStoreHttpJobsModule implements Module {

    private SdkConfiguration sdkConfiguration;

    public DataStoreHttpJobsModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository =
                serviceLocator.get(EdgeAuthenticationTokenRepository.class);
        final CommonHeadersProvider commonHeadersProvider =
                serviceLocator.get(CommonHeadersProvider.class);
        final PlainHttpJob.Factory plainHttpJobFactory =
                serviceLocator.get(PlainHttpJob.Factory.class);

        // Hostname and brand id are read once here, so later changes to the configuration object
        // do not reach this job.
        final DataStoreHttpJob dataStoreHttpJob = new DataStoreHttpJob(
                edgeAuthenticationTokenRepository,
                commonHeadersProvider,
                plainHttpJobFactory,
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId()
        );

        serviceLocator.addService(dataStoreHttpJob);
    }
}
