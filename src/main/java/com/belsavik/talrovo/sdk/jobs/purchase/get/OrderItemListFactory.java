package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Turns what an order holds into the order items a purchase request names: the product's
 * reference, its journey and the quantity. Items made from line items leave the stations to the
 * request; items made from an order carry the order's stations.
 */
public class OrderItemListFactory {

    @Nonnull
    public List<OrderItem> create(@Nonnull final List<LineItem> lineItems) {
        final List<OrderItem> orderItems = new ArrayList<>();
        for (final LineItem lineItem : lineItems) {
            final ProductSummary product = lineItem.getProduct();
            // Both station ids are null here; the request they go into supplies the stations.
            orderItems.add(new OrderItem(product.getExternalProductReference(), product.getJourneyId(),
                    lineItem.getQuantity(), null, null));
        }
        return orderItems;
    }

    @Nonnull
    public List<OrderItem> create(@Nonnull final Order order) {
        // A missing origin or destination leaves that id null rather than failing. Both ids are
        // read once and shared by every item.
        final Integer originId = order.getOriginStation() == null ? null : order.getOriginStation().getStationId();
        final Integer destinationId = order.getDestinationStation() == null
                ? null : order.getDestinationStation().getStationId();
        final List<OrderItem> orderItems = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            // Every selected id must be a key of the available products, or the next line throws.
            final Product product = order.getAvailableProducts().get(selected.getKey());
            orderItems.add(new OrderItem(product.getExternalProductReference(), product.getJourneyId(),
                    selected.getValue(), originId, destinationId));
        }
        return orderItems;
    }
}
