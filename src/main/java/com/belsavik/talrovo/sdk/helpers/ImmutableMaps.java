/*
 * Each copy is a new LinkedHashMap wrapped as unmodifiable, so later changes to the source never
 * show through, and the copy iterates in the order the source did when copied.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unmodifiable copies of maps that keep the source's iteration order.
 */
public final class ImmutableMaps {

    private ImmutableMaps() {
    }

    @Nonnull
    public static <K, V> Map<K, V> copyOf(@Nonnull Map<? extends K, ? extends V> map) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    @Nullable
    public static <K, V> Map<K, V> nullableCopyOf(@Nullable Map<? extends K, ? extends V> map) {
        // A null map comes back as null, not as an empty map.
        return map == null ? null : copyOf(map);
    }
}
