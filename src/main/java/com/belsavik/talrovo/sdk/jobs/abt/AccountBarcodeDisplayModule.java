/*
 * Registers the use case that provides account barcode generators. It wraps the locator's
 * GenerateDynamicPayloadJob in an AccountBarcodeGenerator.Factory, then hands that factory to
 * GetAccountBarcodeGeneratorUseCase together with login status, barcode token storage and API
 * entitlements from the locator.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.barcode.GenerateDynamicPayloadJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AccountBarcodeDisplayModule implements Module {
    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {

        // The factory itself is not registered; it is reachable only through the use case added
        // below.
        AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory = new AccountBarcodeGenerator.Factory(
                serviceLocator.get(GenerateDynamicPayloadJob.class)
        );

        serviceLocator.addService(new GetAccountBarcodeGeneratorUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                accountBarcodeGeneratorFactory,
                serviceLocator.get(ApiEntitlements.class)));
    }
}
