/*
 * Converts TicketDetails into a TicketSummary by copying each field into a TicketSummaryBuilder
 * and calling build(), which may throw TicketSummaryBuilderException. Date fields are passed
 * through their time property. The optional ones use safe calls, so a missing date reaches the
 * builder as null, while the expected finalisation, validity and purchase dates are dereferenced
 * directly.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryBuilder
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryBuilderException
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary

/**
 * The annotation declares the exception for Java callers; any failure from build() propagates to
 * the caller unchanged.
 */
@Throws(TicketSummaryBuilderException::class)
internal fun TicketDetails.convertToTicketSummary(): TicketSummary =
    TicketSummaryBuilder().apply {
        setFareType(fareType)
        // A ticket that has not been finalised passes null here instead of failing.
        setFinalisationDate(finalisationDate?.time)
        setExpectedFinalisationDate(expectedFinalisationDate.time)
        setProductName(productName)
        setState(state)
        setTicketId(ticketId)
        setValidFrom(validFrom.time)
        setValidTo(validTo.time)
        setPurchaseDate(purchasedDate.time)
        // The activation start and end may be absent, for example before a ticket is activated,
        // and then pass as null.
        setActivationStartDate(activationSummary.activationStart?.time)
        setActivationEndDate(activationSummary.activationEnd?.time)
        setOriginStation(origin)
        setViaStations(viaStations)
        setDestinationStation(destination)
        // With no composite product, the composite fare type is null.
        setCompositeFareType(compositeProduct?.fareType)
        setPrice(price)
        setMaxActivations(activationSummary.maxActivations)
        setActivationsUsed(activationSummary.activationsUsed)
        setTicketStrapline(ticketStrapline)
        setTicketSymbols(ticketSymbols)
        setProofOfEntitlement(proofOfEntitlement)
        setExternalTicketReference(externalTicketReference)
        setOriginalTicketId(originalTicketId)
        setSelfServiceRefundEnabled(isSelfServiceRefundEnabled)
        setEligibleForImplicitActivation(activationSummary.isEligibleForImplicitActivation)
        setMultiLegJourneySummary(multiLegJourneySummary)
    }.build()
