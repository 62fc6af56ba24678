package com.belsavik.talrovo.sdk.helpers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Null-tolerant helpers for collections read from optional JSON fields.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * True for both null and an empty collection, so one check covers both cases.
     */
    public static boolean isNullOrEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns the list itself, or an empty list in place of null.
     */
    @Nonnull
    public static <T> List<T> emptyIfNull(@Nullable List<T> list) {
        // The empty list cannot be changed, and a list that is not null is returned as it is, not
        // copied.
        return list == null ? Collections.emptyList() : list;
    }
}
