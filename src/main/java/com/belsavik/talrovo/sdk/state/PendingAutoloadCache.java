package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.PendingAutoload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps, in memory, the autoload to set up once the top-up paid under the given id (an order
 * token or top-up id) is marked successful.
 */
public class PendingAutoloadCache {

    @Nonnull
    private final Map<String, PendingAutoload> cache = new ConcurrentHashMap<>();

    public void addPendingAutoload(@Nonnull final String id, @Nonnull final PendingAutoload pendingAutoload) {
        // Replaces any autoload already waiting under the same id.
        cache.put(id, pendingAutoload);
    }

    @Nullable
    public PendingAutoload getPendingAutoload(@Nonnull final String id) {
        // Null when nothing waits under the id.
        return cache.get(id);
    }

    public void removePendingAutoload(@Nonnull final String id) {
        // Removing an id that is not present does nothing.
        cache.remove(id);
    }
}
