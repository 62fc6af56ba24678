package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps each FinalisedOrderInternal made during this run of the app, in memory, by its finalised
 * order id. A later entry with the same id replaces the earlier one.
 */
public class FinalisedOrdersCache {

    @Nonnull
    private final Map<String, FinalisedOrderInternal> cache = new ConcurrentHashMap<>();

    public void addFinalisedOrder(@Nonnull final FinalisedOrderInternal value) {
        // A null finalised order id makes ConcurrentHashMap throw NullPointerException.
        cache.put(value.getFinalisedOrderId(), value);
    }

    @Nullable
    public FinalisedOrderInternal getFinalisedOrderById(@Nonnull final String id) {
        // Null when nothing was added under the id; entries are never removed.
        return cache.get(id);
    }
}
