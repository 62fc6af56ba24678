/*
 * Collects the two parts of a version 2 purchase request, a 3-D Secure authentication request and
 * the products being bought, and joins them in build. The two setters are independent and may be
 * called in any order. build reads whatever the fields hold at that moment, so a part whose setter
 * was never called reaches PurchaseRequestV2 as null.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.List;

public class PurchaseRequestV2Builder {
    /**
     * This stays null until setAuthRequest runs, and each call replaces it rather than adding a
     * further payment.
     */
    private Auth3DSRequest auth3DSRequest;
    private PaymentProducts paymentProducts;

    /**
     * Defines the authentication properties of the request v2. This includes fields such as value,
     * payment properties, request reference and user identifiers.
     */
    PurchaseRequestV2Builder setAuthRequest(
            final Price price,
            final PaymentModel paymentData,
            final String requestReference,
            final String userIdentifier,
            final String userContext,
            final List<String> disabledChallengeMethods
    ) throws PaymentDataException {

        // The request always carries exactly one payment; Collections.singletonList gives a fixed
        // one-element list that cannot be added to later.
        final List<Payment> payments = Collections.singletonList(
                new Payment(
                        price.getAmount(),
                        paymentData,
                        new Auth3DSOptions(disabledChallengeMethods)
                )
        );

        final UserIdentity userIdentity = new UserIdentity(userIdentifier, userContext);

        // The same Price is used twice: its amount goes into the payment, while the whole Price
        // goes into the authentication request.
        auth3DSRequest = new Auth3DSRequest(price, payments, requestReference, userIdentity);

        return this;
    }

    /**
     * Defines the products within the purchase request v2
     */
    PurchaseRequestV2Builder setProducts(
            final Integer quantity,
            final Integer maxQty,
            final List<LineItem> lineItems,
            final String ticketDefinitionId,
            final Long ticketDefinitionVersion,
            final String validityZoneId,
            final String ticketAdditionalData,
            final String passengerTypeId
    ) {
        // OrderItemListFactory converts the line items to order items each time this is called,
        // and a later call replaces the earlier products entirely.
        paymentProducts = new PaymentProducts(
                quantity,
                maxQty,
                new OrderItemListFactory().create(lineItems),
                ticketDefinitionId,
                ticketDefinitionVersion,
                validityZoneId,
                ticketAdditionalData,
                passengerTypeId
        );
        return this;
    }

    /**
     * Builds the purchase request v2 from a previously defined auth and products
     */
    PurchaseRequestV2 build() {
        return new PurchaseRequestV2(
                auth3DSRequest,
                paymentProducts
        );
    }

}
