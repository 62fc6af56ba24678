/*
 * Accumulates the fields of a stored value purchase request through chained setters and passes
 * them all to StoredValuePurchaseRequest in build. Setters may be called in any order, and each
 * one overwrites its field. No setter checks its argument, and build does not check that any field
 * was set, so unset fields go to the request as null.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.PassListFactory;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValuePurchaseRequestBuilder {
    /**
     * This stays null unless setProducts is called; the annotation marks it as an optional part of
     * the request.
     */
    @Nullable
    private PaymentProducts products;

    private String ledgerPosition;
    private Price price;
    private UserIdentity userIdentity;
    private String reason;
    private String svaId;

    /**
     * Like products, this is optional; setOrder builds it from an order number and line items
     * turned into passes.
     */
    @Nullable
    private PaymentOrder order;

    @Nonnull
    public StoredValuePurchaseRequestBuilder setOrder(
            @Nonnull final String orderNumber,
            @Nonnull final List<LineItem> lineItems) {
        // PassListFactory turns the line items into passes here, whereas setProducts turns the
        // same kind of list into order items.
        this.order = new PaymentOrder(orderNumber, new PassListFactory().create(lineItems));
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setProducts(
            @Nullable final Integer quantity,
            @Nullable final Integer maxQty,
            @Nonnull final List<LineItem> lineItems,
            @Nonnull final String ticketDefinitionId,
            @Nullable final Long ticketDefinitionVersion,
            @Nullable final String validityZoneId,
            @Nullable final String ticketAdditionalData,
            @Nullable final String passengerTypeId) {
        this.products = new PaymentProducts(
                quantity, maxQty, new OrderItemListFactory().create(lineItems), ticketDefinitionId,
                ticketDefinitionVersion, validityZoneId, ticketAdditionalData, passengerTypeId
        );
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setUserIdentity(
            @Nonnull final String userIdentifier,
            @Nonnull final String contextId) {
        // Calling this again replaces the identity, since only one user identity is held.
        this.userIdentity = new UserIdentity(userIdentifier, contextId);
        return this;
    }

    /**
     * The argument order must match the StoredValuePurchaseRequest constructor; several parameters
     * are Strings, so swapping two of them would still compile.
     */
    public StoredValuePurchaseRequest build() {
        return new StoredValuePurchaseRequest(
                ledgerPosition, price, products,
                reason, svaId, userIdentity, order
        );
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setLedgerPosition(
            @Nonnull final String ledgerPosition) {
        this.ledgerPosition = ledgerPosition;
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setPrice(
            @Nonnull final Price price) {
        this.price = price;
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setReason(@Nonnull final String reason) {
        this.reason = reason;
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setSvaId(
            @Nonnull final String svaId) {
        this.svaId = svaId;
        return this;
    }
}
