/*
 * Groups the items, user identity, rider email address and order id for an external order into one
 * value object whose equality and hash cover all four fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Immutable request for an external order, made from the order whose id it keeps. The item list is
 * copied on construction, so changes to the caller's list after construction do not reach the
 * request.
 */
public class ExternalOrderRequest {

    @Nonnull
    private final List<OrderItem> orderItems;

    @Nonnull
    private final ExternalOrderUserIdentity userIdentity;

    @Nonnull
    private final String riderEmailAddress;

    @Nonnull
    private final String orderId;

    /**
     * riderEmailAddress and orderId are both Strings, so swapping them in a call compiles without
     * complaint.
     */
    public ExternalOrderRequest(
            @Nonnull final List<OrderItem> orderItems,
            @Nonnull final ExternalOrderUserIdentity userIdentity,
            @Nonnull final String riderEmailAddress,
            @Nonnull final String orderId
    ) {
        // The other three fields keep the caller's references, and no field is checked for null
        // here.
        this.orderItems = ImmutableLists.copyOf(orderItems);
        this.userIdentity = userIdentity;
        this.riderEmailAddress = riderEmailAddress;
        this.orderId = orderId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalOrderRequest request = (ExternalOrderRequest) o;
        // Objects.equals tolerates nulls even though every field is marked non-null, so a null
        // that slips in is compared instead of throwing.
        return Objects.equals(orderItems, request.orderItems)
            && Objects.equals(userIdentity, request.userIdentity)
            && Objects.equals(riderEmailAddress, request.riderEmailAddress)
            && Objects.equals(orderId, request.orderId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal requests share a hash code.
        return Objects.hash(orderItems, userIdentity, riderEmailAddress, orderId);
    }

    @Nonnull
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    @Nonnull
    public String getRiderEmailAddress() {
        return riderEmailAddress;
    }

    @Nonnull
    public ExternalOrderUserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getOrderId() {
        return orderId;
    }
}
