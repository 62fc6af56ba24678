/*
 * Fluent builder that collects the pieces of an external payment request and assembles them into
 * an ExternalPaymentRequest. The body (user identity, request reference, amount, products, order)
 * is kept separate from the brand id, authorisation token and headers. Any field that is never set
 * is passed on as null. setAmount also resets the headers to a new empty map, so setHeaders must
 * be called after setAmount or the headers are lost.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequestBody;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class ExternalPaymentRequestBuilder {

    private Price amount;
    private PaymentProducts products;
    private String requestReference;
    private UserIdentity userIdentity;
    private String fullBrandId;
    private String paymentAuthorisationToken;
    private Map<String, String> headers;
    private PaymentOrder order;

    @Nonnull
    ExternalPaymentRequestBuilder setAmount(Price amount) {
        this.amount = amount;
        // Gives the headers a non-null default when setHeaders is never called, but also discards
        // any headers set earlier.
        this.headers = new LinkedHashMap<>();
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setProducts(
            @Nullable final Integer originStation,
            @Nullable final Integer destinationStation,
            @Nonnull final List<LineItem> lineItems,
            @Nonnull final String emailAddress,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId) {

        // Line items are turned into order items through OrderItemListFactory. The fifth
        // PaymentProducts argument is always null from this builder.
        final OrderItemListFactory orderItemListFactory = new OrderItemListFactory();

        products = new PaymentProducts(
                originStation,
                destinationStation,
                orderItemListFactory.create(lineItems),
                emailAddress,
                null,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId);
        return this;
    }

    /**
     * Alternative to setProducts for orders carrying an ABT travel token: line items become a pass
     * list rather than order items. The builder itself does not stop both from being set.
     */
    @Nonnull
    ExternalPaymentRequestBuilder setOrder(
            final String abtTravelTokenId,
            final List<LineItem> lineItems) {

        final PassListFactory passListFactory = new PassListFactory();
        order = new PaymentOrder(abtTravelTokenId, passListFactory.create(lineItems));
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setUserIdentity(String walletId, String accountId) {
        userIdentity = new UserIdentity(walletId, accountId);
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setHeaders(@Nonnull Map<String, String> headers) {
        // Replaces whatever map setAmount created, which is why this call has to come after
        // setAmount.
        this.headers = ImmutableMaps.copyOf(headers);
        return this;
    }

    @Nonnull
    ExternalPaymentRequest build() {
        final ExternalPaymentRequestBody externalPaymentRequestBody = new ExternalPaymentRequestBody(
                userIdentity,
                requestReference,
                amount,
                products,
                order);
        return new ExternalPaymentRequest(externalPaymentRequestBody,
                fullBrandId,
                paymentAuthorisationToken,
                headers);
    }

    @Nonnull
    ExternalPaymentRequestBuilder setFullBrandId(String fullBrandId) {
        this.fullBrandId = fullBrandId;
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setPaymentAuthorisationToken(String paymentAuthorisationToken) {
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setRequestReference(String requestReference) {
        this.requestReference = requestReference;
        return this;
    }

}
