/*
 * Builds and registers the objects behind ticket display: dynamic barcode payloads, visual
 * validation colours, usage period info, ticket state and display configuration, all feeding one
 * GetTicketDisplayBundleJob. Each object is constructed before anything that takes it, and
 * instances are shared. The payload job goes into the barcode generator job, and one colours job
 * factory serves both the colours use case factory and the bundle job. Services read from the
 * locator, such as GetTicketJob, ApiEntitlements and CalculateTicketStateFunction, must be
 * obtainable when populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.barcode.GenerateDynamicPayloadJob;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketDetailsFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.state.TicketStateGeneratorFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursUseCase;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationSeedArrayFactory;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.flexitikt.schema.FlexiTicketSchemaMaster;

import javax.annotation.Nonnull;

public class TicketDisplayBundleModule implements Module {

    /**
     * Used both to look up the extra field schema and as the version handed to the payload job, so
     * the two stay in step.
     */
    private static final int EXTRA_FIELD_SCHEMA_VERSION = 1;

    @Nonnull
    private final String brandName;

    public TicketDisplayBundleModule(@Nonnull final String brandName) {
        this.brandName = brandName;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PayloadEncoder.Provider payloadEncoderProvider = new PayloadEncoder.Provider();
        // The encoder provider is registered and also passed straight to the payload job, so both
        // routes reach the same instance.
        serviceLocator.addService(payloadEncoderProvider);

        // Takes CalculateTicketStateFunction from the locator, as the state generator factory
        // below also does.
        final GenerateDynamicPayloadJob dynamicPayloadJob =
            new GenerateDynamicPayloadJob(
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(Base64.Decoder.class),
                payloadEncoderProvider,
                FlexiTicketSchemaMaster.getExtraFieldSchemaForSchemaId(EXTRA_FIELD_SCHEMA_VERSION),
                serviceLocator.get(CalculateTicketStateFunction.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                EXTRA_FIELD_SCHEMA_VERSION
            );
        serviceLocator.addService(dynamicPayloadJob);

        // Combines the payload job built above with GetTicketJob from the locator; it is
        // registered so other code can fetch it, and it is also handed straight to the bundle job.
        GetBarcodeGeneratorJob getBarcodeGeneratorJob = new GetBarcodeGeneratorJob(
            dynamicPayloadJob,
            serviceLocator.get(GetTicketJob.class)
        );

        serviceLocator.addService(getBarcodeGeneratorJob);

        final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory =
            new VisualValidationSeedArrayFactory();
        serviceLocator.addService(visualValidationSeedArrayFactory);

        // The visual validation chain runs from the seed array factory to the internal generator
        // factory to the colours job factory; each link is registered as well as passed on.
        final VisualValidationColoursInternalGenerator.Factory
            visualValidationColoursInternalGeneratorFactory =
            new VisualValidationColoursInternalGenerator.Factory(
                serviceLocator.get(CurrentCalendarProvider.class),
                visualValidationSeedArrayFactory
            );
        serviceLocator.addService(visualValidationColoursInternalGeneratorFactory);

        final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory =
            new GetVisualValidationColoursJob.Factory(
                visualValidationColoursInternalGeneratorFactory
            );

        serviceLocator.addService(getVisualValidationColoursJobFactory);

        // Registered for other callers; the bundle job does not take this use case factory but
        // gets the colours job factory directly.
        GetVisualValidationColoursUseCase.Factory getVisualValidationColoursUseCaseFactory =
            new GetVisualValidationColoursUseCase.Factory(
                serviceLocator.get(GetTicketJob.class),
                getVisualValidationColoursJobFactory,
                serviceLocator.get(ApiEntitlements.class)
            );
        serviceLocator.addService(getVisualValidationColoursUseCaseFactory);

        // These three objects are built only for the bundle job and are not added to the locator
        // here.
        GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob =
            new GetUsagePeriodInfoGeneratorJob(
                serviceLocator.get(UsagePeriodProcessorJob.class)
            );

        TicketStateGeneratorFactory ticketStateGeneratorFactory =
            new TicketStateGeneratorFactory(
                serviceLocator.get(CalculateTicketStateFunction.class)
            );

        GetTicketDisplayConfigurationJob displayConfigurationJob =
            new GetTicketDisplayConfigurationJob(
                serviceLocator.get(GetUniversalTicketBrandConfigurationJob.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
            );

        // Last step; it needs every earlier object, so it must stay after them.
        final GetTicketDisplayBundleJob displayBundleJob =
            new GetTicketDisplayBundleJob(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetImplicitlyActivatedTicketUseCase.Factory.class),
                serviceLocator.get(TicketDetailsFactory.class),
                getBarcodeGeneratorJob,
                getVisualValidationColoursJobFactory,
                ticketStateGeneratorFactory,
                getUsagePeriodInfoGeneratorJob,
                displayConfigurationJob,
                serviceLocator.get(SelectedForValidationPredicate.Factory.class),
                serviceLocator.get(JsonConverter.class),
                brandName
            );
        serviceLocator.addService(displayBundleJob);
    }
}
