/*
 * Converts an internal Ticket into the public TicketDetails. It first works out the usage period
 * with UsagePeriodProcessorJob, then formats the price, then fills the details from the ticket,
 * its route, composite and payloads. It shares the station, proof-of-entitlement and multi-leg
 * helpers with TicketSummaryFactory, so details and summaries build those parts the same way.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.PriceFormatter;
import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Composite;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;
import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket.ValidationMethod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the public TicketDetails of a ticket got through GetTicketJob. Fails when the ticket's
 * usage period cannot be worked out or its price is in a currency the device does not know.
 */
public class TicketDetailsFactory {

    /**
     * Builds the activation summary field from the whole ticket.
     */
    @Nonnull
    private final ActivationSummaryFactory activationSummaryFactory;
    @Nonnull
    private final PriceFormatter priceFormatter;
    /**
     * Turns the ticket's timestamps into dates for the five date fields.
     */
    @Nonnull
    private final SafeConversionUtils safeConversionUtils;
    /**
     * Supplies the usage period info; its failure is forwarded unchanged.
     */
    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    /**
     * Converts the price formatter's IllegalArgumentException into the returned error.
     */
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public TicketDetailsFactory(@Nonnull final ActivationSummaryFactory activationSummaryFactory,
                                @Nonnull final PriceFormatter priceFormatter,
                                @Nonnull final SafeConversionUtils safeConversionUtils,
                                @Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob,
                                @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.activationSummaryFactory = activationSummaryFactory;
        this.priceFormatter = priceFormatter;
        this.safeConversionUtils = safeConversionUtils;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<TicketDetails> convert(@Nonnull final Ticket ticket) {
        // Runs first, so a ticket whose usage period fails is reported with that error and its
        // price is never formatted.
        final JobResult<UsagePeriodInfo> usagePeriodInfoResult = usagePeriodProcessorJob.execute(ticket);
        if (usagePeriodInfoResult.hasFailed()) {
            return new JobResult<>(null, usagePeriodInfoResult.getFailure());
        }

        final String formattedPrice;
        // Formatted before building, so an unknown currency fails the whole call and no details
        // are built.
        try {
            formattedPrice = priceFormatter.format(ticket.getPrice());
        } catch (IllegalArgumentException e) {
            // An unknown currency code
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }

        // The route is optional: without one, origin and destination are null and the via-station
        // builder is given null.
        final Route route = ticket.getRoute();
        // Arguments are positional and must follow the TicketDetails constructor order. The
        // product name fills two slots, the list fields go through CollectionUtils.emptyIfNull,
        // the active flag comes from the ticket's state, and the validation method is parsed from
        // its string.
        final TicketDetails ticketDetails = new TicketDetails(
                ticket.getId(),
                ticket.getState().getBrokerName(),
                ticket.getProductName(),
                ticket.getProductName(),
                ticket.getFareType(),
                safeConversionUtils.getSafeDateFromTimestamp(ticket.getValidityPeriod().getValidFromTimestamp()),
                safeConversionUtils.getSafeDateFromTimestamp(ticket.getValidityPeriod().getValidToTimestamp()),
                safeConversionUtils.getSafeDateFromTimestamp(ticket.getPurchasedTimestamp()),
                safeConversionUtils.getSafeDateFromTimestamp(ticket.getExpectedFinalizationTimestamp()),
                safeConversionUtils.getSafeDateFromTimestamp(ticket.getFinalizationTimestamp()),
                activationSummaryFactory.create(ticket),
                route == null ? null : TicketSummaryFactory.getStation(route.getOriginStation()),
                new StationListBuilder()
                        .withStationInternalList(route == null ? null : route.getAvailableViaStations())
                        .build(),
                route == null ? null : TicketSummaryFactory.getStation(route.getDestinationStation()),
                getCompositeProduct(ticket.getComposite()),
                ticket.getPrice(),
                formattedPrice,
                CollectionUtils.emptyIfNull(ticket.getRequiresFeature()),
                ticket.getTicketStrapline(),
                ticket.getTicketRegulations(),
                TicketSummaryFactory.getProofOfEntitlement(ticket),
                CollectionUtils.emptyIfNull(ticket.getPaymentCardInfo()),
                ticket.getSubBrandId(),
                CollectionUtils.emptyIfNull(ticket.getTicketSymbolIds()),
                ValidationMethod.parse(ticket.getDefaultValidationMethod()),
                ticket.getRiderType(),
                CollectionUtils.emptyIfNull(ticket.getTransportModes()),
                CollectionUtils.emptyIfNull(ticket.getTransferTo()),
                ticket.getGroupId(),
                ticket.getGroupSortIndex(),
                ticket.getSelfServiceRefundEnabled(),
                getBarcodeSummaries(ticket),
                ticket.getState().isActive(),
                usagePeriodInfoResult.getSuccess(),
                ticket.getExternalTicketReference(),
                ticket.getOriginalTicketId(),
                TicketSummaryFactory.getMultiLegJourneySummary(ticket));
        // Reached only after both checks above have passed, and this path carries no error.
        return new JobResult<>(ticketDetails, null);
    }

    /**
     * Copies the composite's fare type, name, size and strapline into the public builder; no
     * composite gives null rather than an empty object.
     */
    @Nullable
    private static CompositeProductDetails getCompositeProduct(@Nullable final Composite composite) {
        if (composite == null) {
            return null;
        }
        return CompositeProductDetails.builder()
                .fareType(composite.getFareType())
                .productName(composite.getName())
                .size(composite.getSize())
                .ticketStrapline(composite.getStrapline())
                .build();
    }

    /**
     * One summary for each barcode payload of the ticket.
     */
    @Nonnull
    private static List<BarcodeSummary> getBarcodeSummaries(@Nonnull final Ticket ticket) {
        // A null payload list gives an empty list, and the payload order is kept.
        final List<BarcodeSummary> barcodeSummaries = new ArrayList<>();
        for (final TypedPayload payload : CollectionUtils.emptyIfNull(ticket.getPayloads())) {
            // A null dynamic flag counts as not dynamic, since only Boolean.TRUE gives true.
            barcodeSummaries.add(new BarcodeSummary(
                    payload.getName(), payload.getSymbology(), Boolean.TRUE.equals(payload.isDynamic())));
        }
        return barcodeSummaries;
    }
}
