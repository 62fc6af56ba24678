/*
 * Collects the values of a wallet ticket summary through chained setters and turns them into one
 * TicketSummary in build. Each setter only stores its argument and returns the same builder, so
 * calls can come in any order and a later call to the same setter replaces the earlier value.
 * Timestamps are held as epoch-millisecond Longs and become Date objects only in build. Twelve
 * values are checked there for null, so a missing one is reported as a
 * TicketSummaryBuilderException rather than reaching the summary.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds a TicketSummary; dates are given as epoch milliseconds. The product display name is the
 * product name.
 */
public class TicketSummaryBuilder {

    /**
     * All fields start null, or false for the two booleans, until their setter runs. build reads
     * them as they stand at that moment and does not reset them, so one builder can build several
     * summaries with the same values.
     */
    private String fareType;
    /**
     * Optional: a null finalisation date stays null in the summary, unlike the expected
     * finalisation date below, which build requires.
     */
    private Long finalisationDate;
    private Long expectedFinalisationDate;
    private String productName;
    private String state;
    private String ticketId;
    /**
     * validFrom and validTo are both required by build and are converted separately; nothing here
     * checks that validFrom comes before validTo.
     */
    private Long validFrom;
    private Long validTo;
    private Long purchaseDate;
    private Long activationStartDate;
    private Long activationEndDate;
    private Station originStation;
    /**
     * Required by build even though the origin and destination stations are not; an empty list
     * passes and only null is refused. The setter keeps the caller's list object itself, so later
     * changes the caller makes to that list are seen by the builder.
     */
    private List<Station> viaStations;
    private Station destinationStation;
    private String compositeFareType;
    private Price price;
    private String subBrandId;
    /**
     * maxActivations may stay null, while activationsUsed must be set before build.
     */
    private Integer maxActivations;
    private Integer activationsUsed;
    private String ticketStrapline;
    private List<String> ticketSymbols;
    private String proofOfEntitlement;
    private String externalTicketReference;
    private String originalTicketId;
    /**
     * Primitive booleans, so leaving their setters uncalled means false rather than a missing
     * value, and build never refuses them.
     */
    private boolean selfServiceRefundEnabled;
    private boolean eligibleForImplicitActivation;
    private MultiLegJourneySummary multiLegJourneySummary;

    /**
     * @throws TicketSummaryBuilderException when a value every summary has was not set
     */
    @Nonnull
    public TicketSummary build() throws TicketSummaryBuilderException {
        // Arguments are evaluated left to right, so when several required values are missing the
        // exception names the first one in this order. For example, with both fareType and price
        // unset, the message is "A ticket summary needs fareType". productName is checked once and
        // then passed a second time unchecked as the display name.
        return new TicketSummary(
                required(fareType, "fareType"),
                toDate(finalisationDate),
                toDate(required(expectedFinalisationDate, "expectedFinalisationDate")),
                required(productName, "productName"),
                required(state, "state"),
                required(ticketId, "ticketId"),
                toDate(required(validFrom, "validFrom")),
                toDate(required(validTo, "validTo")),
                productName,
                toDate(required(purchaseDate, "purchaseDate")),
                toDate(activationStartDate),
                toDate(activationEndDate),
                originStation,
                required(viaStations, "viaStations"),
                destinationStation,
                compositeFareType,
                required(price, "price"),
                subBrandId,
                maxActivations,
                required(activationsUsed, "activationsUsed"),
                ticketStrapline,
                required(ticketSymbols, "ticketSymbols"),
                proofOfEntitlement,
                externalTicketReference,
                originalTicketId,
                selfServiceRefundEnabled,
                eligibleForImplicitActivation,
                multiLegJourneySummary);
    }

    /**
     * Null guard used for every required value. It returns the value unchanged so it can be nested
     * inside toDate, which means toDate only ever sees a non-null Long for the required dates.
     */
    @Nonnull
    private static <T> T required(@Nullable final T value, @Nonnull final String name)
            throws TicketSummaryBuilderException {
        if (value == null) {
            throw new TicketSummaryBuilderException("A ticket summary needs " + name);
        }
        return value;
    }

    @Nullable
    private static Date toDate(@Nullable final Long timestamp) {
        // Null maps to null instead of failing, which keeps the optional dates optional. Any
        // non-null value, including 0, becomes a real Date: 0 gives the start of the epoch and
        // 1500 gives 1.5 seconds after it.
        return timestamp == null ? null : new Date(timestamp);
    }

    /**
     * Every setter below follows the same pattern: it stores the argument without checks, even
     * null, and returns this for chaining. Validation happens only in build.
     */
    public TicketSummaryBuilder setFareType(final String fareType) {
        this.fareType = fareType;
        return this;
    }

    public TicketSummaryBuilder setFinalisationDate(final Long finalisationDate) {
        this.finalisationDate = finalisationDate;
        return this;
    }

    public TicketSummaryBuilder setExpectedFinalisationDate(final Long expectedFinalisationDate) {
        this.expectedFinalisationDate = expectedFinalisationDate;
        return this;
    }

    public TicketSummaryBuilder setProductName(final String productName) {
        this.productName = productName;
        return this;
    }

    public TicketSummaryBuilder setState(final String state) {
        this.state = state;
        return this;
    }

    public TicketSummaryBuilder setTicketId(final String ticketId) {
        this.ticketId = ticketId;
        return this;
    }

    public TicketSummaryBuilder setValidFrom(final Long validFrom) {
        this.validFrom = validFrom;
        return this;
    }

    public TicketSummaryBuilder setValidTo(final Long validTo) {
        this.validTo = validTo;
        return this;
    }

    public TicketSummaryBuilder setPurchaseDate(final Long purchaseDate) {
        this.purchaseDate = purchaseDate;
        return this;
    }

    public TicketSummaryBuilder setActivationStartDate(final Long activationStartDate) {
        this.activationStartDate = activationStartDate;
        return this;
    }

    public TicketSummaryBuilder setActivationEndDate(final Long activationEndDate) {
        this.activationEndDate = activationEndDate;
        return this;
    }

    public TicketSummaryBuilder setOriginStation(final Station originStation) {
        this.originStation = originStation;
        return this;
    }

    public TicketSummaryBuilder setViaStations(final List<Station> viaStations) {
        this.viaStations = viaStations;
        return this;
    }

    public TicketSummaryBuilder setDestinationStation(final Station destinationStation) {
        this.destinationStation = destinationStation;
        return this;
    }

    public TicketSummaryBuilder setCompositeFareType(final String compositeFareType) {
        this.compositeFareType = compositeFareType;
        return this;
    }

    public TicketSummaryBuilder setPrice(final Price price) {
        this.price = price;
        return this;
    }

    public TicketSummaryBuilder setSubBrandId(final String subBrandId) {
        this.subBrandId = subBrandId;
        return this;
    }

    public TicketSummaryBuilder setMaxActivations(final Integer maxActivations) {
        this.maxActivations = maxActivations;
        return this;
    }

    public TicketSummaryBuilder setActivationsUsed(final Integer activationsUsed) {
        this.activationsUsed = activationsUsed;
        return this;
    }

    public TicketSummaryBuilder setTicketStrapline(final String ticketStrapline) {
        this.ticketStrapline = ticketStrapline;
        return this;
    }

    public TicketSummaryBuilder setTicketSymbols(final List<String> ticketSymbols) {
        this.ticketSymbols = ticketSymbols;
        return this;
    }

    public TicketSummaryBuilder setProofOfEntitlement(final String proofOfEntitlement) {
        this.proofOfEntitlement = proofOfEntitlement;
        return this;
    }

    public TicketSummaryBuilder setExternalTicketReference(final String externalTicketReference) {
        this.externalTicketReference = externalTicketReference;
        return this;
    }

    public TicketSummaryBuilder setOriginalTicketId(final String originalTicketId) {
        this.originalTicketId = originalTicketId;
        return this;
    }

    public TicketSummaryBuilder setSelfServiceRefundEnabled(final boolean selfServiceRefundEnabled) {
        this.selfServiceRefundEnabled = selfServiceRefundEnabled;
        return this;
    }

    public TicketSummaryBuilder setEligibleForImplicitActivation(final boolean eligibleForImplicitActivation) {
        this.eligibleForImplicitActivation = eligibleForImplicitActivation;
        return this;
    }

    public TicketSummaryBuilder setMultiLegJourneySummary(final MultiLegJourneySummary multiLegJourneySummary) {
        this.multiLegJourneySummary = multiLegJourneySummary;
        return this;
    }
}
