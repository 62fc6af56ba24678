package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Adds up the price of each selected product times its quantity, in the currency of the order's
 * products; an order with nothing selected costs zero.
 */
public class GetTotalPriceOfSelectedProductsFunction implements Function<Order, Price> {

    @Nonnull
    @Override
    public Price apply(@Nonnull final Order order) {
        final Map<Integer, Product> availableProducts = order.getAvailableProducts();
        // This seeds the currency from any available product, so a selection with no entries still
        // gets one. With no available products the code stays empty.
        String currencyCode = availableProducts.isEmpty()
                ? "" : availableProducts.values().iterator().next().getPrice().getCurrencyCode();
        int total = 0;
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            // Every selected id must be a key of the available products; a missing one makes this
            // line throw.
            final Price price = availableProducts.get(selected.getKey()).getPrice();
            // Each selected product overwrites the code, so the result carries the currency of the
            // last entry iterated.
            currencyCode = price.getCurrencyCode();
            // For example, 250 × 2 plus 100 × 1 gives a total of 600.
            total += price.getAmount() * selected.getValue();
        }
        return new Price(currencyCode, total);
    }
}
