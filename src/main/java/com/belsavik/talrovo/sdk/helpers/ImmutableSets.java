package com.belsavik.talrovo.sdk.helpers;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Unmodifiable copies of sets that keep the source's iteration order.
 */
public final class ImmutableSets {

    private ImmutableSets() {
    }

    @Nonnull
    public static <T> Set<T> copyOf(@Nonnull Collection<? extends T> set) {
        // Duplicates collapse to the first occurrence, which keeps its position, e.g. [b, a, b]
        // gives [b, a].
        return Collections.unmodifiableSet(new LinkedHashSet<>(set));
    }
}
