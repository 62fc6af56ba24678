package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps each TopUpInfoInternal made during this run of the app, in memory, by its top-up request
 * id. A later entry with the same id replaces the earlier one.
 */
public class TopUpInfoCache {

    @Nonnull
    private final Map<String, TopUpInfoInternal> cache = new ConcurrentHashMap<>();

    public void addTopUpInfoInternal(@Nonnull final TopUpInfoInternal value) {
        // A null top-up request id makes ConcurrentHashMap throw NullPointerException.
        cache.put(value.getTopUpRequestId(), value);
    }

    @Nullable
    public TopUpInfoInternal getTopUpInfoInternal(@Nonnull final String id) {
        // Null when nothing was added under the id; entries are never removed.
        return cache.get(id);
    }
}
