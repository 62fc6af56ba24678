package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.PassListFactory;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Accumulates fields for a version 1 purchase request; unset fields are passed to the request as
 * null.
 */
class PurchaseRequestV1Builder {
    private final List<Payment> payments;
    @Nullable
    private PaymentProducts products;
    @Nullable
    private PaymentOrder order;
    private Price amount;
    private String description;
    private String requestReference;
    private UserIdentity userIdentity;

    /**
     * Creates the request builder for a purchase
     */
    PurchaseRequestV1Builder() {
        // Payments keep the order in which they were added; each add call appends, so duplicates
        // are kept.
        this.payments = new ArrayList<>();

        this.products = null;
        this.order = null;
    }

    /**
     * Add a payment of unknown type
     *
     * @param paymentAmount Payment amount
     * @param paymentData the payment data
     * @throws PaymentDataException this indicates that an unsupported payment type was passed.
     */
    PurchaseRequestV1Builder addPayment(
            final Price paymentAmount,
            final PaymentModel paymentData) throws PaymentDataException {
        // Only new-card and saved-card data are accepted; a null argument fails on getClass with a
        // NullPointerException rather than a PaymentDataException.
        if (paymentData instanceof NewCard) {
            return addNewCard(paymentAmount, (NewCard) paymentData);
        } else if (paymentData instanceof SavedCard) {
            return addSavedCard(paymentAmount, (SavedCard) paymentData);
        } else {
            throw new PaymentDataException(
                    "Unsupported payment with class " + paymentData.getClass() + " to the request."
            );
        }
    }

    /**
     * Add a new card payment
     *
     * @param paymentAmount payment amount
     * @param newCard       new card credentials
     */
    PurchaseRequestV1Builder addNewCard(final Price paymentAmount, final NewCard newCard) {
        // The third argument is null because version 1 payments carry no 3DS options, unlike
        // version 2.
        final Payment payment = new Payment(paymentAmount.getAmount(), newCard, null);
        payments.add(payment);
        return this;
    }

    /**
     * Add a saved card payment
     *
     * @param paymentAmount payment amount
     * @param savedCard     payment information
     */
    PurchaseRequestV1Builder addSavedCard(
            final Price paymentAmount,
            final SavedCard savedCard) {
        final Payment payment = new Payment(paymentAmount.getAmount(), savedCard, null);
        payments.add(payment);
        return this;
    }

    /**
     * Add an order
     *
     * @param orderNumber Order reference
     */
    PurchaseRequestV1Builder setOrder(
            @Nonnull final String orderNumber,
            @Nonnull final List<LineItem> lineItems) {
        // Calling this again replaces the previous order rather than merging line items.
        this.order = new PaymentOrder(orderNumber, new PassListFactory().create(lineItems));
        return this;
    }

    /**
     * Add a product
     *
     * @param quantity Number of products
     * @param maxQty   Max number of products
     */
    PurchaseRequestV1Builder setProducts(
            final Integer quantity,
            final Integer maxQty,
            final List<LineItem> lineItems,
            final String ticketDefinitionId,
            final Long ticketDefinitionVersion,
            final String validityZoneId,
            final String ticketAdditionalData,
            final String passengerTypeId) {
        // Replaces any earlier products; line items are turned into order items here, while orders
        // use pass lists.
        this.products = new PaymentProducts(
                quantity, maxQty, new OrderItemListFactory().create(lineItems), ticketDefinitionId,
                ticketDefinitionVersion, validityZoneId, ticketAdditionalData, passengerTypeId
        );
        return this;
    }

    /**
     * Add a userIdentity
     *
     * @param userIdentifier user Identifier
     * @param contextId      context Id
     */
    PurchaseRequestV1Builder setUserIdentity(
            final String userIdentifier,
            final String contextId) {
        this.userIdentity = new UserIdentity(userIdentifier, contextId);
        return this;
    }

    /**
     * Build the request into a PurchaseRequest implementation
     *
     * @return payment request object
     */
    PurchaseRequestV1 build() {
        // The payments list itself is handed over, so calls made after build still change it.
        return new PurchaseRequestV1(
                amount, description, payments, products, requestReference, userIdentity, order
        );
    }

    PurchaseRequestV1Builder setAmount(final Price amount) {
        this.amount = amount;
        return this;
    }

    PurchaseRequestV1Builder setDescription(final String description) {
        this.description = description;
        return this;
    }

    PurchaseRequestV1Builder setRequestReference(final String requestReference) {
        this.requestReference = requestReference;
        return this;
    }
}
