/*
 * Mutable record of one ticket. An id and a price are fixed at construction. Many optional
 * attributes start null, or false for the two flags, and are filled in through setters. Nothing
 * here validates or derives values: each getter returns what its setter last stored, except the
 * refund flag, whose setter turns null into false. Lists and nested objects are kept by reference.
 * equals and hashCode both read every field, so two tickets match only when all attributes agree,
 * and any setter call can change the hash.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Ticket {
    /**
     * id and price are the only final fields and the only values the constructor takes. equals
     * calls their own equals directly, so it assumes neither is null.
     */
    @Nonnull private final String id;
    @Nonnull private final Price price;
    /**
     * Every field from here on can be replaced at any time through its setter. Each starts null
     * unless it has an initializer or is primitive.
     */
    private String originalTicketId;
    private String apiVersion;
    private String productName;
    private String ownerId;
    private String groupId;
    private String subBrandId;
    private String ticketRegulations;
    private String externalTicketReference;
    /**
     * List fields hold the very list the setter received, not a copy. A caller that edits that
     * list afterwards also changes this ticket's equals and hashCode results.
     */
    private List<String> ticketSymbolIds;
    private List<Integer> transportModes;
    /**
     * The annotation marks this list as legitimately absent, so callers must expect null here, not
     * just an empty list.
     */
    @Nullable
    private List<Integer> fareBlocks;
    private List<Integer> transferTo;
    private String ticketStrapline;
    private List<String> requiresFeature;
    private Integer productId;
    private String fareType;
    private Integer groupSortIndex;
    private String defaultValidationMethod;
    private Composite composite;
    private TicketState state;
    private IdentityInformation identityInformation;
    private Integer maxGroupSize;
    private ValidityPeriod validityPeriod;
    private Route route;
    private ActivationDetails activationDetails;
    private Long finalizationTimestamp;
    private Long expectedFinalizationTimestamp;
    private Integer riderType;
    private Long purchasedTimestamp;
    private Long selfServiceCancellationEndTimeStamp;
    /**
     * Starts false and cannot become null later, because its setter maps null to false as well.
     */
    private Boolean selfServiceRefundEnabled = false;
    private String payload;
    private List<TypedPayload> payloads;
    private List<VisVal> visVal;
    private String usagePeriodSpecification;
    private Long usagePeriodExpiry;
    private List<PaymentCardInfo> paymentCardInfo;
    private Price priceIfBoughtAlone;
    /**
     * Primitive, so it starts false. It is written by the one-argument hasUnsyncedActivations
     * overload, not by a set-prefixed setter.
     */
    private boolean hasUnsyncedActivations;
    @Nullable
    private String multiLegJourneyId;
    @Nullable
    private String previousTransferAgencyId;
    @Nullable
    private String nextTransferAgencyId;
    @Nullable
    private Long nextStateChangeTimestamp;
    @Nullable
    private String layoutPreset;

    /**
     * Takes only the two required values; every other attribute keeps its default until a setter
     * runs. No null check happens here, so a null id or price only shows up when equals
     * dereferences it.
     */
    public Ticket(@Nonnull String id, @Nonnull Price price) {
        this.id = id;
        this.price = price;
    }

    public void setSelfServiceRefundEnabled(final Boolean selfServiceRefundEnabled) {
        // Example: passing null stores false, so a ticket given null compares equal on this field
        // to one given Boolean.FALSE.
        this.selfServiceRefundEnabled = selfServiceRefundEnabled != null ? selfServiceRefundEnabled : false;
    }

    /**
     * Value equality over every field, mutable ones included. Two distinct Ticket objects built
     * from the same data therefore compare equal.
     */
    @Override public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance is never equal to a
        // plain Ticket and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Ticket ticket = (Ticket) o;
        // Objects.equals treats two nulls as equal, so attributes left unset on both tickets
        // match. Lists match only when they hold equal elements in the same order. state is
        // compared with ==, by reference. The && chain stops at the first differing field.
        return hasUnsyncedActivations == ticket.hasUnsyncedActivations &&
                Objects.equals(apiVersion, ticket.apiVersion) &&
                Objects.equals(composite, ticket.composite) &&
                Objects.equals(groupId, ticket.groupId) &&
                Objects.equals(ownerId, ticket.ownerId) &&
                Objects.equals(subBrandId, ticket.subBrandId) &&
                Objects.equals(ticketSymbolIds, ticket.ticketSymbolIds) &&
                Objects.equals(ticketRegulations, ticket.ticketRegulations) &&
                Objects.equals(defaultValidationMethod, ticket.defaultValidationMethod) &&
                Objects.equals(selfServiceCancellationEndTimeStamp, ticket.selfServiceCancellationEndTimeStamp) &&
                Objects.equals(selfServiceRefundEnabled, ticket.selfServiceRefundEnabled) &&
                Objects.equals(maxGroupSize, ticket.maxGroupSize) &&
                Objects.equals(validityPeriod, ticket.validityPeriod) &&
                Objects.equals(route, ticket.route) &&
                Objects.equals(activationDetails, ticket.activationDetails) &&
                Objects.equals(purchasedTimestamp, ticket.purchasedTimestamp) &&
                Objects.equals(productId, ticket.productId) &&
                price.equals(ticket.price) &&
                Objects.equals(productName, ticket.productName) &&
                Objects.equals(fareType, ticket.fareType) &&
                Objects.equals(payload, ticket.payload) &&
                Objects.equals(payloads, ticket.payloads) &&
                Objects.equals(visVal, ticket.visVal) &&
                Objects.equals(paymentCardInfo, ticket.paymentCardInfo) &&
                Objects.equals(finalizationTimestamp, ticket.finalizationTimestamp) &&
                Objects.equals(expectedFinalizationTimestamp, ticket.expectedFinalizationTimestamp) &&
                Objects.equals(riderType, ticket.riderType) &&
                Objects.equals(externalTicketReference, ticket.externalTicketReference) &&
                Objects.equals(priceIfBoughtAlone, ticket.priceIfBoughtAlone) &&
                id.equals(ticket.id) &&
                state == ticket.state &&
                Objects.equals(groupSortIndex, ticket.groupSortIndex) &&
                Objects.equals(requiresFeature, ticket.requiresFeature) &&
                Objects.equals(usagePeriodSpecification, ticket.usagePeriodSpecification) &&
                Objects.equals(usagePeriodExpiry, ticket.usagePeriodExpiry) &&
                Objects.equals(ticketStrapline, ticket.ticketStrapline) &&
                Objects.equals(transportModes, ticket.transportModes) &&
                Objects.equals(fareBlocks, ticket.fareBlocks) &&
                Objects.equals(transferTo, ticket.transferTo) &&
                Objects.equals(identityInformation, ticket.identityInformation) &&
                Objects.equals(originalTicketId, ticket.originalTicketId) &&
                Objects.equals(layoutPreset, ticket.layoutPreset) &&
                Objects.equals(multiLegJourneyId, ticket.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, ticket.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, ticket.nextTransferAgencyId) &&
                Objects.equals(nextStateChangeTimestamp, ticket.nextStateChangeTimestamp);
    }

    /**
     * Hashes the same fields that equals compares, which keeps equal tickets at equal hashes. A
     * field added to one method has to be added to the other. Setters change these inputs, so a
     * ticket must stay unchanged while it is a key in a hash-based set or map, or lookups will
     * miss it.
     */
    @Override public int hashCode() {
        return Objects.hash(
                apiVersion,
                composite,
                groupId,
                ownerId,
                subBrandId,
                ticketSymbolIds,
                ticketRegulations,
                defaultValidationMethod,
                selfServiceCancellationEndTimeStamp,
                selfServiceRefundEnabled,
                maxGroupSize,
                validityPeriod,
                route,
                activationDetails,
                purchasedTimestamp,
                productId,
                price,
                productName,
                fareType,
                payload,
                payloads,
                visVal,
                paymentCardInfo,
                finalizationTimestamp,
                expectedFinalizationTimestamp,
                riderType,
                externalTicketReference,
                priceIfBoughtAlone,
                id,
                state,
                groupSortIndex,
                requiresFeature,
                usagePeriodSpecification,
                usagePeriodExpiry,
                ticketStrapline,
                transportModes,
                fareBlocks,
                transferTo,
                identityInformation,
                hasUnsyncedActivations,
                originalTicketId,
                layoutPreset,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                nextStateChangeTimestamp
        );
    }

    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Composite getComposite() {
        return composite;
    }

    public String getDefaultValidationMethod() {
        return defaultValidationMethod;
    }

    public Long getExpectedFinalizationTimestamp() {
        return expectedFinalizationTimestamp;
    }

    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    /**
     * May return null, as the annotation says; check before iterating.
     */
    @Nullable
    public List<Integer> getFareBlocks() {
        return fareBlocks;
    }

    public String getFareType() {
        return fareType;
    }

    public Long getFinalizationTimestamp() {
        return finalizationTimestamp;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getGroupSortIndex() {
        return groupSortIndex;
    }

    /**
     * Fixed at construction; there is no setter, so the id cannot change for the life of the
     * object.
     */
    @Nonnull public String getId() {
        return id;
    }

    public IdentityInformation getIdentityInformation() {
        return identityInformation;
    }

    @Nullable public String getLayoutPreset() {
        return layoutPreset;
    }

    public Integer getMaxGroupSize() {
        return maxGroupSize;
    }

    @Nullable public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public Long getNextStateChangeTimestamp() {
        return nextStateChangeTimestamp;
    }

    @Nullable public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    public String getOriginalTicketId() {
        return originalTicketId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this ticket's equality.
     */
    public List<TypedPayload> getPayloads() {
        return payloads;
    }

    public List<PaymentCardInfo> getPaymentCardInfo() {
        return paymentCardInfo;
    }

    @Nullable public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    /**
     * Fixed at construction like the id. It is separate from getPriceIfBoughtAlone, which is
     * settable and may be null.
     */
    @Nonnull public Price getPrice() {
        return price;
    }

    public Price getPriceIfBoughtAlone() {
        return priceIfBoughtAlone;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Long getPurchasedTimestamp() {
        return purchasedTimestamp;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public Integer getRiderType() {
        return riderType;
    }

    public Route getRoute() {
        return route;
    }

    public Long getSelfServiceCancellationEndTimeStamp() {
        return selfServiceCancellationEndTimeStamp;
    }

    /**
     * Never returns null: the field starts false and its setter maps null to false.
     */
    public Boolean getSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    public TicketState getState() {
        return state;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public String getTicketRegulations() {
        return ticketRegulations;
    }

    public String getTicketStrapline() {
        return ticketStrapline;
    }

    public List<String> getTicketSymbolIds() {
        return ticketSymbolIds;
    }

    public List<Integer> getTransferTo() {
        return transferTo;
    }

    public List<Integer> getTransportModes() {
        return transportModes;
    }

    public Long getUsagePeriodExpiry() {
        return usagePeriodExpiry;
    }

    public String getUsagePeriodSpecification() {
        return usagePeriodSpecification;
    }

    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public List<VisVal> getVisVal() {
        return visVal;
    }

    /**
     * A setter despite its name. The boolean argument selects this overload, while the no-argument
     * overload below reads the flag.
     */
    public void hasUnsyncedActivations(final boolean unsyncedActivations) {
        this.hasUnsyncedActivations = unsyncedActivations;
    }

    public boolean hasUnsyncedActivations() {
        return hasUnsyncedActivations;
    }

    public void setActivationDetails(final ActivationDetails activationDetails) {
        this.activationDetails = activationDetails;
    }

    public void setApiVersion(final String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setComposite(final Composite composite) {
        this.composite = composite;
    }

    public void setDefaultValidationMethod(final String defaultValidationMethod) {
        this.defaultValidationMethod = defaultValidationMethod;
    }

    /**
     * The parameter is named as UTC milliseconds. The value is stored unchanged, with no
     * conversion or range check. The other timestamp setters below follow the same pattern.
     */
    public void setExpectedFinalizationTimestamp(
            final Long expectedFinalizationTimestampUtcMillis) {
        this.expectedFinalizationTimestamp = expectedFinalizationTimestampUtcMillis;
    }

    public void setExternalTicketReference(final String externalTicketReference) {
        this.externalTicketReference = externalTicketReference;
    }

    /**
     * Null is accepted and stored, replacing any earlier list.
     */
    public void setFareBlocks(@Nullable final List<Integer> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    public void setFinalizationTimestamp(final Long finalizationTimestampUtcMillis) {
        this.finalizationTimestamp = finalizationTimestampUtcMillis;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setGroupSortIndex(final Integer groupSortIndex) {
        this.groupSortIndex = groupSortIndex;
    }

    public void setIdentityInformation(final IdentityInformation identityInformation) {
        this.identityInformation = identityInformation;
    }

    public void setLayoutPreset(@Nullable String layoutPreset) {
        this.layoutPreset = layoutPreset;
    }

    public void setMaxGroupSize(final Integer maxGroupSize) {
        this.maxGroupSize = maxGroupSize;
    }

    public void setMultiLegJourneyId(@Nullable final String multiLegJourneyId) {
        this.multiLegJourneyId = multiLegJourneyId;
    }

    public void setNextStateChangeTimestamp(@Nullable final Long nextStateChangeTimestamp) {
        this.nextStateChangeTimestamp = nextStateChangeTimestamp;
    }

    public void setNextTransferAgencyId(@Nullable final String nextTransferAgencyId) {
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    public void setOriginalTicketId(final String originalTicketId) {
        this.originalTicketId = originalTicketId;
    }

    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPayload(final String payload) {
        this.payload = payload;
    }

    /**
     * Stores the caller's list itself, so later edits to it show through getPayloads.
     */
    public void setPayloads(final List<TypedPayload> payloads) {
        this.payloads = payloads;
    }

    public void setPaymentCardInfo(final List<PaymentCardInfo> paymentCardInfo) {
        this.paymentCardInfo = paymentCardInfo;
    }

    public void setPreviousTransferAgencyId(@Nullable final String previousTransferAgencyId) {
        this.previousTransferAgencyId = previousTransferAgencyId;
    }

    /**
     * Independent of the constructor's price. Setting it never touches getPrice, and null clears
     * it.
     */
    public void setPriceIfBoughtAlone(final Price priceIfBoughtAlone) {
        this.priceIfBoughtAlone = priceIfBoughtAlone;
    }

    public void setProductId(final Integer productId) {
        this.productId = productId;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setPurchasedTimestamp(final Long purchasedTimestampUtcMillis) {
        this.purchasedTimestamp = purchasedTimestampUtcMillis;
    }

    public void setRequiresFeature(final List<String> requiresFeature) {
        this.requiresFeature = requiresFeature;
    }

    public void setRiderType(final Integer riderType) {
        this.riderType = riderType;
    }

    public void setRoute(final Route route) {
        this.route = route;
    }

    public void setSelfServiceCancellationEndTimeStamp(
            final Long selfServiceCancellationEndTimeStampUtcMillis) {
        this.selfServiceCancellationEndTimeStamp = selfServiceCancellationEndTimeStampUtcMillis;
    }

    /**
     * Replaces the state outright. Nothing here compares the new value with the old one.
     */
    public void setState(final TicketState state) {
        this.state = state;
    }

    public void setSubBrandId(final String subBrandId) {
        this.subBrandId = subBrandId;
    }

    public void setTicketRegulations(final String ticketRegulations) {
        this.ticketRegulations = ticketRegulations;
    }

    public void setTicketStrapline(final String ticketStrapline) {
        this.ticketStrapline = ticketStrapline;
    }

    public void setTicketSymbolIds(final List<String> ticketSymbolIds) {
        this.ticketSymbolIds = ticketSymbolIds;
    }

    public void setTransferTo(final List<Integer> transferTo) {
        this.transferTo = transferTo;
    }

    public void setTransportModes(final List<Integer> transportModes) {
        this.transportModes = transportModes;
    }

    /**
     * Stored as given, like the other timestamp setters; null clears it.
     */
    public void setUsagePeriodExpiry(final Long usagePeriodExpiryUtcMillis) {
        this.usagePeriodExpiry = usagePeriodExpiryUtcMillis;
    }

    public void setUsagePeriodSpecification(final String usagePeriodSpecification) {
        this.usagePeriodSpecification = usagePeriodSpecification;
    }

    public void setValidityPeriod(final ValidityPeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Stores the given list by reference; null clears it, and the next equals or hashCode call
     * sees the change.
     */
    public void setVisVal(final List<VisVal> visVal) {
        this.visVal = visVal;
    }
}
