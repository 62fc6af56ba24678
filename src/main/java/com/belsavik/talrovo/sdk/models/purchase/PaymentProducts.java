/*
 * Gathers the inputs for a payment as one immutable value: optional origin and destination ids, a
 * required list of order items, an optional rider email, an optional effective purchase time, and
 * optional multi-leg journey and transfer agency ids. Every field is final and is set once in the
 * constructor. The constructor checks nothing, so any of the nullable fields may stay null.
 * Equality and hashing cover all eight fields, which lets two requests built from the same inputs
 * compare equal.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentProducts {
    @Nullable
    private final Integer originId;

    @Nullable
    private final Integer destinationId;

    @Nonnull
    private final List<OrderItem> orderItems;

    @Nullable
    private final String riderEmailAddress;

    /**
     * Kept as a boxed Long so that null can stand for "not given", which is distinct from zero.
     */
    @Nullable
    private final Long effectivePurchaseDateUtc;

    @Nullable
    private final String multiLegJourneyId;

    @Nullable
    private final String previousTransferAgencyId;

    @Nullable
    private final String nextTransferAgencyId;

    public PaymentProducts(
            @Nullable Integer originId,
            @Nullable Integer destinationId,
            @Nonnull List<OrderItem> orderItems,
            @Nullable String riderEmailAddress,
            @Nullable Long effectivePurchaseDateUtc,
            @Nullable String multiLegJourneyId,
            @Nullable String previousTransferAgencyId,
            @Nullable String nextTransferAgencyId
    ) {
        this.originId = originId;
        this.destinationId = destinationId;
        // The order items are the only input passed through ImmutableLists.copyOf before being
        // stored. The other fields keep the exact references they were given.
        this.orderItems = ImmutableLists.copyOf(orderItems);
        this.riderEmailAddress = riderEmailAddress;
        this.effectivePurchaseDateUtc = effectivePurchaseDateUtc;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentProducts that = (PaymentProducts) o;
        // orderItems is compared with a direct equals call rather than Objects.equals because it
        // is declared non-null. A null list would fail here, so the constructor's non-null
        // contract must hold.
        return Objects.equals(effectivePurchaseDateUtc, that.effectivePurchaseDateUtc)
                && Objects.equals(destinationId, that.destinationId)
                && orderItems.equals(that.orderItems)
                && Objects.equals(originId, that.originId)
                && Objects.equals(riderEmailAddress, that.riderEmailAddress)
                && Objects.equals(multiLegJourneyId, that.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal instances always produce
        // equal hash codes.
        return Objects.hash(
                effectivePurchaseDateUtc,
                destinationId,
                orderItems,
                originId,
                riderEmailAddress,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId
        );
    }

    @Nullable
    public Integer getDestinationId() {
        return destinationId;
    }

    @Nullable
    public Long getEffectivePurchaseDateUtc() {
        return effectivePurchaseDateUtc;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nonnull
    public List<OrderItem> getOrderItems() {
        // Returns the stored list unchanged, which is the result of the copyOf call made in the
        // constructor.
        return orderItems;
    }

    @Nullable
    public Integer getOriginId() {
        return originId;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nullable
    public String getRiderEmailAddress() {
        return riderEmailAddress;
    }
}
