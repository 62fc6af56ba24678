/*
 * Registers one barcode encoding job and the factories for the barcode use cases. The encoder is
 * registered and also handed to the barcode job factory, so both refer to the same instance. Both
 * factories read the same generator job from the locator, and the generator use case also reads
 * the API entitlements, so those have to be registered before this runs.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidBarcodeJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        // Created once, registered, then reused by the factory below.
        final EncodeBarcodeJob encodeBarcodeJob =
                new EncodeBarcodeJob(serviceLocator.get(ExceptionToErrorConverter.class));
        serviceLocator.addService(encodeBarcodeJob);

        this.addBarcodeUseCases(serviceLocator, encodeBarcodeJob);
    }

    private void addBarcodeUseCases(
            final ServiceLocator serviceLocator,
            final EncodeBarcodeJob encodeBarcodeJob
    ) {
        // Neither step registers anything the other reads, so their order does not affect the
        // lookups here.
        this.addGetBarcodeUseCase(serviceLocator, encodeBarcodeJob);
        this.addGetBarcodeGeneratorUseCase(serviceLocator);
    }

    private void addGetBarcodeUseCase(
            final ServiceLocator serviceLocator,
            final EncodeBarcodeJob encodeBarcodeJob
    ) {
        serviceLocator.addService(
                new GetBarcodeJob.Factory(
                        serviceLocator.get(GetBarcodeGeneratorJob.class),
                        encodeBarcodeJob
                )
        );
    }

    private void addGetBarcodeGeneratorUseCase(final ServiceLocator serviceLocator) {
        // A new instance is made on each call and is not registered, so it is reachable only
        // through the use case factory.
        BarcodeGeneratorFactory barcodeGeneratorFactory =
                new BarcodeGeneratorFactory();

        serviceLocator.addService(
                new GetBarcodeGeneratorUseCase.Factory(
                        serviceLocator.get(GetBarcodeGeneratorJob.class),
                        barcodeGeneratorFactory,
                        serviceLocator.get(ApiEntitlements.class)
                )
        );
    }

}
