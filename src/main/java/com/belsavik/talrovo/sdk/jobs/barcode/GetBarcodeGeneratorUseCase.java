/*
 * Gives an app a barcode generator for one ticket id, but only when the entitlements include
 * ticket validation. execute checks the entitlement first, then asks GetBarcodeGeneratorJob to
 * load the ticket and build the internal generator. It then hands that generator to
 * BarcodeGeneratorFactory to make the type the app receives. Factory holds the three shared
 * collaborators, so each ticket id gets its own use case over the same job, factory and
 * entitlements.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

/**
 * Gives an app the barcode generator of one ticket.
 */
public class GetBarcodeGeneratorUseCase implements UseCase<BarcodeGenerator> {

    /**
     * Loads the ticket by id and builds the internal generator from it.
     */
    @Nonnull private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    @Nonnull private final BarcodeGeneratorFactory barcodeGeneratorFactory;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final String ticketId;

    /**
     * Package-private, so apps get instances only through Factory, which supplies the shared
     * collaborators.
     */
    GetBarcodeGeneratorUseCase(
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final BarcodeGeneratorFactory barcodeGeneratorFactory,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final String ticketId) {
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.barcodeGeneratorFactory = barcodeGeneratorFactory;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<BarcodeGenerator> execute() {
        // The entitlement is checked before anything else, so without it no ticket is loaded; this
        // failure carries code 100.
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(null, new TicketValidationError(
                    100, "This API requires the ticket-validation entitlement"));
        }
        final JobResult<BarcodeInternalGenerator> result = getBarcodeGeneratorJob.getBarcodeGenerator(ticketId);
        if (result.hasFailed()) {
            // The job's failure is not passed on as it is: it becomes the cause of a
            // TicketValidationError with code 900, so callers of this use case see a single error
            // type.
            return new JobResult<>(null, new TicketValidationError(900, result.getFailure()));
        }
        // The internal generator is wrapped for the app only once both checks have passed.
        return new JobResult<>(barcodeGeneratorFactory.create(result.getSuccess()), null);
    }

    public static class Factory {

        @Nonnull private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
        @Nonnull private final BarcodeGeneratorFactory barcodeGeneratorFactory;
        @Nonnull private final ApiEntitlements apiEntitlements;

        public Factory(
                @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
                @Nonnull final BarcodeGeneratorFactory barcodeGeneratorFactory,
                @Nonnull final ApiEntitlements apiEntitlements) {
            this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
            this.barcodeGeneratorFactory = barcodeGeneratorFactory;
            this.apiEntitlements = apiEntitlements;
        }

        /**
         * Each call gives a new use case bound to one ticket id.
         */
        @Nonnull
        public GetBarcodeGeneratorUseCase create(@Nonnull final String ticketId) {
            return new GetBarcodeGeneratorUseCase(
                    getBarcodeGeneratorJob, barcodeGeneratorFactory, apiEntitlements, ticketId);
        }
    }
}
