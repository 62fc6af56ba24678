/*
 * Expands purchase line items into a flat list of PaymentPass objects, one per unit ordered, each
 * holding the product's external reference and journey ID.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentPass;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PassListFactory {
    @Nonnull
    public List<PaymentPass> create(@Nonnull final List<LineItem> lineItems) {
        final List<PaymentPass> paymentPasses = new ArrayList<>();
        for (final LineItem lineItem : lineItems) {
            final int quantity = lineItem.getQuantity();
            // A line item with quantity 2 followed by one with quantity 1 gives three passes in
            // that order; a quantity of zero or less adds none.
            for (int i = 0; i < quantity; i++) {
                paymentPasses.add(createPass(lineItem.getProduct()));
            }
        }
        return paymentPasses;
    }

    @Nonnull
    private PaymentPass createPass(@Nonnull final ProductSummary product) {
        return new PaymentPass(
                product.getExternalProductReference(),
                product.getJourneyId()
        );
    }
}
