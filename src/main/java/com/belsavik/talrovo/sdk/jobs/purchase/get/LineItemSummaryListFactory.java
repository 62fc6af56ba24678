package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Lists the selected products of an order as product id and quantity, as the fee calculation
 * takes them.
 */
public class LineItemSummaryListFactory {

    @Nonnull
    public List<LineItemSummary> create(@Nonnull final Order order) {
        // A new list is built on every call, one entry per selected product in the map's iteration
        // order. An empty selection gives an empty list.
        final List<LineItemSummary> summaries = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            // The key is the product id and the value is its quantity.
            summaries.add(new LineItemSummary(selected.getKey(), selected.getValue()));
        }
        return summaries;
    }
}
