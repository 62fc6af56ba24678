package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps each Order made during this run of the app, in memory, by its order id. A later entry with
 * the same id replaces the earlier one.
 */
public class OrdersCache {

    @Nonnull
    private final Map<String, Order> cache = new ConcurrentHashMap<>();

    public void addOrder(@Nonnull final Order value) {
        // A null order id makes ConcurrentHashMap throw NullPointerException.
        cache.put(value.getOrderId(), value);
    }

    @Nullable
    public Order getOrderById(@Nonnull final String id) {
        // Null when nothing was added under the id; entries are never removed.
        return cache.get(id);
    }
}
