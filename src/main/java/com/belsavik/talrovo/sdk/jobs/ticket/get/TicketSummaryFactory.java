/*
 * Turns a stored internal Ticket into the public TicketSummary by copying its fields into a
 * TicketSummaryBuilder and building it. Nested parts that may be absent (route, composite,
 * identity information, multi-leg journey id) are resolved through inline null checks or the small
 * static helpers, so their absence gives null values in the summary. Whether the summary can be
 * built is then decided by the builder's required-value checks, whose exception create passes on.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the wallet listing's summary of a ticket got through GetTicketJob.
 */
public class TicketSummaryFactory {

    /**
     * @throws TicketSummaryBuilderException when the ticket lacks a value every summary has
     */
    @Nonnull
    public TicketSummary create(@Nonnull final Ticket ticket) throws TicketSummaryBuilderException {
        // Read once because several setters use them. Activation details, the state and the
        // validity period are dereferenced without null checks, so the ticket must carry all
        // three.
        final ActivationDetails activationDetails = ticket.getActivationDetails();
        final Route route = ticket.getRoute();
        // With no route, origin and destination become null and the via list builder is given
        // null. What that builder returns then decides whether build accepts it, since viaStations
        // is a required value.
        return new TicketSummaryBuilder()
                .setFareType(ticket.getFareType())
                .setFinalisationDate(ticket.getFinalizationTimestamp())
                .setExpectedFinalisationDate(ticket.getExpectedFinalizationTimestamp())
                .setProductName(ticket.getProductName())
                .setState(ticket.getState().getBrokerName())
                .setTicketId(ticket.getId())
                .setValidFrom(ticket.getValidityPeriod().getValidFromTimestamp())
                .setValidTo(ticket.getValidityPeriod().getValidToTimestamp())
                .setPurchaseDate(ticket.getPurchasedTimestamp())
                .setActivationStartDate(activationDetails.getActivationStartTimestamp())
                .setActivationEndDate(activationDetails.getActivationEndTimestamp())
                .setOriginStation(route == null ? null : getStation(route.getOriginStation()))
                .setViaStations(new StationListBuilder()
                        .withStationInternalList(route == null ? null : route.getAvailableViaStations())
                        .build())
                .setDestinationStation(route == null ? null : getStation(route.getDestinationStation()))
                .setCompositeFareType(ticket.getComposite() == null ? null : ticket.getComposite().getFareType())
                .setPrice(ticket.getPrice())
                .setSubBrandId(ticket.getSubBrandId())
                .setMaxActivations(activationDetails.getMaxActivations())
                .setActivationsUsed(activationDetails.getActivations())
                .setTicketStrapline(ticket.getTicketStrapline())
                .setTicketSymbols(ticket.getTicketSymbolIds())
                .setProofOfEntitlement(getProofOfEntitlement(ticket))
                .setExternalTicketReference(ticket.getExternalTicketReference())
                .setOriginalTicketId(ticket.getOriginalTicketId())
                .setSelfServiceRefundEnabled(ticket.getSelfServiceRefundEnabled())
                .setEligibleForImplicitActivation(activationDetails.isImplicitActivation())
                .setMultiLegJourneySummary(getMultiLegJourneySummary(ticket))
                .build();
    }

    /**
     * Unwraps the public Station from its internal wrapper, passing null through.
     */
    @Nullable
    static Station getStation(@Nullable final StationInternal station) {
        return station == null ? null : station.getStation();
    }

    /**
     * Null when the ticket has no identity information; otherwise its proof id as it is.
     */
    @Nullable
    static String getProofOfEntitlement(@Nonnull final Ticket ticket) {
        return ticket.getIdentityInformation() == null ? null : ticket.getIdentityInformation().getProofId();
    }

    @Nullable
    static MultiLegJourneySummary getMultiLegJourneySummary(@Nonnull final Ticket ticket) {
        // A ticket without a multi-leg journey id gets no journey summary at all, even if transfer
        // agency ids are present. With an id, both agency ids are passed on without checks.
        if (ticket.getMultiLegJourneyId() == null) {
            return null;
        }
        return new MultiLegJourneySummary(ticket.getMultiLegJourneyId(),
                ticket.getPreviousTransferAgencyId(), ticket.getNextTransferAgencyId());
    }
}
