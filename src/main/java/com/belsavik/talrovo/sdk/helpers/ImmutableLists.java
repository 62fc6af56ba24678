package com.belsavik.talrovo.sdk.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unmodifiable copies of lists, so later changes to the source do not reach the copy and the copy
 * cannot be changed.
 */
public final class ImmutableLists {

    private ImmutableLists() {
    }

    @Nonnull
    public static <T> List<T> copyOf(@Nonnull Collection<? extends T> list) {
        // The new ArrayList is a copy, but the elements are shared with the source. Null elements
        // are kept.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    @Nullable
    public static <T> List<T> nullableCopyOf(@Nullable Collection<? extends T> list) {
        // Null passes through instead of throwing.
        return list == null ? null : copyOf(list);
    }
}
