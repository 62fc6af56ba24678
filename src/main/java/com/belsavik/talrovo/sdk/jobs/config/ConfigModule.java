package com.belsavik.talrovo.sdk.jobs.config;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Registers what the jobs read from the SDK configuration: the entitlements, the purchase modes,
 * the product id prefix, and the versions of stored data and ticket features this SDK supports.
 */
public class ConfigModule implements Module {

    /**
     * Version of the stored tickets metadata this SDK writes; older stored data is migrated.
     */
    static final int SUPPORTED_TICKET_STORAGE_VERSION = 2;

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public ConfigModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // The entitlements object combines the API entitlements with the account based ticketing
        // and geolocation flags.
        serviceLocator.addService(new ApiEntitlements(
                sdkConfiguration.getApiEntitlements(),
                sdkConfiguration.isAccountBasedTicketingEnabled(),
                sdkConfiguration.isGeolocationEnabled()));
        serviceLocator.addService(new PurchaseModes(sdkConfiguration.getPurchaseModes()));
        // Brand id and environment are what PrependBrandFunction builds product ids from.
        serviceLocator.addService(new PrependBrandFunction(
                sdkConfiguration.getBrandId(), sdkConfiguration.getEnvironment()));

        // Registered by type Integer and the name "supportedTicketStorageVersion"; lookups must
        // use both. Raising the constant changes which stored data counts as older.
        serviceLocator.addService(SUPPORTED_TICKET_STORAGE_VERSION, Integer.class,
                "supportedTicketStorageVersion");
        // No optional ticket or product feature is supported yet, so only tickets and products
        // that require none are offered.
        final List<String> supportedFeatureList = Collections.emptyList();
        // Registered as a raw List under "supportedFeatureList"; readers get it back as a raw List
        // and must cast the elements to String.
        serviceLocator.addService(supportedFeatureList, List.class, "supportedFeatureList");
    }
}
