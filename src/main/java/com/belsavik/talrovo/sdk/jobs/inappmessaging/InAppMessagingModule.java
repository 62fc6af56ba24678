/*
 * Registers one GetMainMessageUseCase bound to the brand and host given at construction.
 * PlainHttpJob.Factory and CommonHeadersProvider are looked up here, so they must already be
 * registered when populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.inappmessaging;

import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the in-app messaging use cases for one brand on one host.
 */
public class InAppMessagingModule implements Module {

    @Nonnull
    private final String brandId;
    @Nonnull
    private final String hostname;

    /**
     * Takes the brand id first, while the use case takes the host first; the order is swapped back
     * when the use case is built.
     */
    public InAppMessagingModule(@Nonnull final String brandId, @Nonnull final String hostname) {
        this.brandId = brandId;
        this.hostname = hostname;
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // Built once, so every caller shares the same brand and host.
        serviceLocator.addService(new GetMainMessageUseCase(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(CommonHeadersProvider.class),
                hostname,
                brandId));
    }
}
