/*
 * Carries one ticket's wallet data in final fields: identity, product names, state, validity and
 * activation dates, stations, price, activation counts, references and two flags. Each field is
 * set once by the positional constructor and never reassigned. Date getters pass the stored date
 * through CopyUtils, using copyOf for non-null fields and nullableCopyOf for nullable ones, while
 * lists and other objects are returned as stored. equals and hashCode both cover all 28 fields, so
 * adding a field means updating the constructor, equals and hashCode together.
 */
package com.belsavik.talrovo.sdk.models.wallet;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketSummary {

    @Nonnull
    private final String fareType;
    @Nullable
    private final Date finalisationDate;
    @Nonnull
    private final Date expectedFinalisationDate;
    @Nonnull
    private final String productName;
    /**
     * A plain String compared with String.equals, so two summaries are equal only if their state
     * text matches exactly, including case.
     */
    @Nonnull
    private final String state;
    @Nonnull
    private final String ticketId;
    @Nonnull
    private final Date validFrom;
    @Nonnull
    private final Date validTo;
    @Nonnull
    private final String productDisplayName;
    @Nonnull
    private final Date purchasedDate;
    @Nullable
    private final Date activationStartDate;
    @Nullable
    private final Date activationEndDate;
    @Nullable
    private final Station origin;
    /**
     * Compared with List.equals, which is order-sensitive. The same stations in a different order
     * make two summaries unequal.
     */
    @Nonnull
    private final List<Station> viaStations;
    @Nullable
    private final Station destination;
    @Nullable
    private final String compositeFareType;
    @Nonnull
    private final Price price;
    @Nullable
    private final String subBrandId;
    /**
     * Nullable, unlike activationsUsed, and nothing here checks how the two counts relate.
     */
    @Nullable
    private final Integer maxActivations;
    @Nonnull
    private final Integer activationsUsed;
    @Nullable
    private final String ticketStrapline;
    /**
     * Compared element by element in order, like viaStations.
     */
    @Nonnull
    private final List<String> ticketSymbols;
    @Nullable
    private final String proofOfEntitlement;
    @Nullable
    private final String externalTicketReference;
    @Nullable
    private final String originalTicketId;
    private final boolean selfServiceRefundEnabled;
    private final boolean eligibleForImplicitActivation;
    @Nullable
    private final MultiLegJourneySummary multiLegJourneySummary;


    /**
     * The arguments are positional and many share a type (eleven Strings and seven Dates), so
     * swapping two arguments of the same type still compiles and silently mixes up fields.
     */
    public TicketSummary(
            @Nonnull final String fareType,
            @Nullable final Date finalisationDate,
            @Nonnull final Date expectedFinalisationDate,
            @Nonnull final String productName,
            @Nonnull final String state,
            @Nonnull final String ticketId,
            @Nonnull final Date validFrom,
            @Nonnull final Date validTo,
            @Nonnull final String productDisplayName,
            @Nonnull final Date purchasedDate,
            @Nullable final Date activationStartDate,
            @Nullable final Date activationEndDate,
            @Nullable final Station origin,
            @Nonnull final List<Station> viaStations,
            @Nullable final Station destination,
            @Nullable final String compositeFareType,
            @Nonnull final Price price,
            @Nullable final String subBrandId,
            @Nullable final Integer maxActivations,
            @Nonnull final Integer activationsUsed,
            @Nullable final String ticketStrapline,
            @Nonnull final List<String> ticketSymbols,
            @Nullable final String proofOfEntitlement,
            @Nullable final String externalTicketReference,
            @Nullable final String originalTicketId,
            final boolean selfServiceRefundEnabled,
            final boolean eligibleForImplicitActivation,
            @Nullable final MultiLegJourneySummary multiLegJourneySummary
    ) {
        // Each argument is stored as passed, with no null or ordering checks; for example, a
        // validTo earlier than validFrom is accepted.
        this.fareType = fareType;
        this.finalisationDate = finalisationDate;
        this.expectedFinalisationDate = expectedFinalisationDate;
        this.productName = productName;
        this.state = state;
        this.ticketId = ticketId;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.productDisplayName = productDisplayName;
        this.purchasedDate = purchasedDate;
        this.activationStartDate = activationStartDate;
        this.activationEndDate = activationEndDate;
        this.origin = origin;
        this.viaStations = viaStations;
        this.destination = destination;
        this.compositeFareType = compositeFareType;
        this.price = price;
        this.subBrandId = subBrandId;
        this.maxActivations = maxActivations;
        this.activationsUsed = activationsUsed;
        this.ticketStrapline = ticketStrapline;
        this.ticketSymbols = ticketSymbols;
        this.proofOfEntitlement = proofOfEntitlement;
        this.externalTicketReference = externalTicketReference;
        this.originalTicketId = originalTicketId;
        this.selfServiceRefundEnabled = selfServiceRefundEnabled;
        this.eligibleForImplicitActivation = eligibleForImplicitActivation;
        this.multiLegJourneySummary = multiLegJourneySummary;
    }

    @Nullable
    public Date getFinalisationDate() {
        // Uses nullableCopyOf because finalisationDate may be null, while the four non-null date
        // getters use copyOf.
        return CopyUtils.nullableCopyOf(finalisationDate);
    }

    @Nonnull
    public Date getExpectedFinalisationDate() {
        return CopyUtils.copyOf(expectedFinalisationDate);
    }

    @Nonnull
    public Date getValidFrom() {
        return CopyUtils.copyOf(validFrom);
    }

    @Nonnull
    public Date getValidTo() {
        return CopyUtils.copyOf(validTo);
    }

    @Nonnull
    public Date getPurchasedDate() {
        return CopyUtils.copyOf(purchasedDate);
    }

    @Nullable
    public Date getActivationStartDate() {
        // Like the activation end date, this may be null, so it goes through nullableCopyOf.
        return CopyUtils.nullableCopyOf(activationStartDate);
    }

    @Nullable
    public Date getActivationEndDate() {
        return CopyUtils.nullableCopyOf(activationEndDate);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketSummary that = (TicketSummary) o;
        // The && chain short-circuits, so a differing flag ends the comparison before any object
        // equals runs. @Nonnull fields are compared with direct equals and would throw
        // NullPointerException if null, while nullable ones go through Objects.equals.
        return (
                selfServiceRefundEnabled == that.selfServiceRefundEnabled &&
                eligibleForImplicitActivation == that.eligibleForImplicitActivation &&
                fareType.equals(that.fareType) &&
                Objects.equals(finalisationDate, that.finalisationDate) &&
                expectedFinalisationDate.equals(that.expectedFinalisationDate) &&
                productName.equals(that.productName) &&
                state.equals(that.state) &&
                ticketId.equals(that.ticketId) &&
                validFrom.equals(that.validFrom) &&
                validTo.equals(that.validTo) &&
                productDisplayName.equals(that.productDisplayName) &&
                purchasedDate.equals(that.purchasedDate) &&
                Objects.equals(activationStartDate, that.activationStartDate) &&
                Objects.equals(activationEndDate, that.activationEndDate) &&
                Objects.equals(origin, that.origin) &&
                viaStations.equals(that.viaStations) &&
                Objects.equals(destination, that.destination) &&
                Objects.equals(compositeFareType, that.compositeFareType) &&
                price.equals(that.price) &&
                Objects.equals(subBrandId, that.subBrandId) &&
                Objects.equals(maxActivations, that.maxActivations) &&
                activationsUsed.equals(that.activationsUsed) &&
                Objects.equals(ticketStrapline, that.ticketStrapline) &&
                ticketSymbols.equals(that.ticketSymbols) &&
                Objects.equals(proofOfEntitlement, that.proofOfEntitlement) &&
                Objects.equals(externalTicketReference, that.externalTicketReference) &&
                Objects.equals(originalTicketId, that.originalTicketId) &&
                Objects.equals(multiLegJourneySummary, that.multiLegJourneySummary)
        );
    }

    @Override
    public int hashCode() {
        // Covers the same 28 fields as equals. Objects.hash accepts the nullable ones, so hashing
        // does not throw on a null field.
        return Objects.hash(
                fareType,
                finalisationDate,
                expectedFinalisationDate,
                productName,
                state,
                ticketId,
                validFrom,
                validTo,
                productDisplayName,
                purchasedDate,
                activationStartDate,
                activationEndDate,
                origin,
                viaStations,
                destination,
                compositeFareType,
                price,
                subBrandId,
                maxActivations,
                activationsUsed,
                ticketStrapline,
                ticketSymbols,
                proofOfEntitlement,
                externalTicketReference,
                originalTicketId,
                selfServiceRefundEnabled,
                eligibleForImplicitActivation,
                multiLegJourneySummary
        );
    }

    @Nonnull
    public Integer getActivationsUsed() {
        // Returns a boxed Integer that is declared non-null, unlike getMaxActivations.
        return activationsUsed;
    }

    @Nullable
    public String getCompositeFareType() {
        return compositeFareType;
    }

    @Nullable
    public Station getDestination() {
        return destination;
    }

    @Nullable
    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nullable
    public Integer getMaxActivations() {
        // Returns null when no maximum was given, so callers must check before unboxing to int.
        return maxActivations;
    }

    @Nullable
    public MultiLegJourneySummary getMultiLegJourneySummary() {
        return multiLegJourneySummary;
    }

    @Nullable
    public Station getOrigin() {
        return origin;
    }

    @Nullable
    public String getOriginalTicketId() {
        return originalTicketId;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public String getProductDisplayName() {
        return productDisplayName;
    }

    @Nonnull
    public String getProductName() {
        return productName;
    }

    @Nullable
    public String getProofOfEntitlement() {
        return proofOfEntitlement;
    }

    public boolean isSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    @Nonnull
    public String getState() {
        return state;
    }

    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nullable
    public String getTicketStrapline() {
        return ticketStrapline;
    }

    @Nonnull
    public List<String> getTicketSymbols() {
        // Returns the list that was passed to the constructor, not a copy, so it is modifiable
        // exactly when that list was.
        return ticketSymbols;
    }

    @Nonnull
    public List<Station> getViaStations() {
        // Like getTicketSymbols, this returns the stored list reference.
        return viaStations;
    }

    public boolean isEligibleForImplicitActivation() {
        return eligibleForImplicitActivation;
    }
}
