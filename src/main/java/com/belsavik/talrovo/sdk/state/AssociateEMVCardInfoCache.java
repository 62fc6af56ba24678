package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.abt.AssociateEMVCardInfoInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps each AssociateEMVCardInfoInternal made during this run of the app, in memory, by its
 * request id. A later entry with the same id replaces the earlier one.
 */
public class AssociateEMVCardInfoCache {

    @Nonnull
    private final Map<String, AssociateEMVCardInfoInternal> cache = new ConcurrentHashMap<>();

    public void addAssociateEMVCardInfoInternal(@Nonnull final AssociateEMVCardInfoInternal value) {
        // ConcurrentHashMap rejects a null key, so a value without a request id throws
        // NullPointerException.
        cache.put(value.getAssociateEMVCardRequestId(), value);
    }

    @Nullable
    public AssociateEMVCardInfoInternal getAssociateEMVCardInfoInternal(@Nonnull final String id) {
        // Null when nothing was added under the id; entries are never removed while the process
        // lives.
        return cache.get(id);
    }
}
