/*
 * Walks the order's selected products map, which holds product ids as keys and quantities as
 * values, and looks each id up among the order's available products. Each entry gives one line
 * item built from the product summary, the quantity and a total price in the product's currency.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Turns the selected products of an order into line items, in the order they were selected, each
 * with its quantity and its price times that quantity.
 */
public class LineItemListFactory {

    @Nonnull
    private final ProductSummary.Factory productSummaryFactory;

    public LineItemListFactory(@Nonnull final ProductSummary.Factory productSummaryFactory) {
        this.productSummaryFactory = productSummaryFactory;
    }

    @Nonnull
    public List<LineItem> create(@Nonnull final Order order) {
        final List<LineItem> lineItems = new ArrayList<>();
        // The line items follow the selected map's own iteration order one to one, so an empty
        // selection gives an empty list.
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            // Selected ids are keys of the available products map, which CreateOrderJob fills
            // keyed by product id.
            final Product product = order.getAvailableProducts().get(selected.getKey());
            final Price price = product.getPrice();
            // The total is the unit amount times the quantity in the same currency; for example,
            // amount 250 with quantity 3 gives 750.
            lineItems.add(new LineItem(
                    productSummaryFactory.create(product),
                    selected.getValue(),
                    new Price(price.getCurrencyCode(), price.getAmount() * selected.getValue())));
        }
        return lineItems;
    }
}
