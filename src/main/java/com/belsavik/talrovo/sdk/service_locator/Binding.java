package com.belsavik.talrovo.sdk.service_locator;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The key of a service in the {@link ServiceLocator}: its type and an optional tag. Two bindings
 * are equal when both the type and the tag match, a null tag matching only a null tag.
 */
final class Binding<T> {

    @Nonnull
    private final Class<T> type;
    @Nullable
    private final String tag;

    Binding(@Nonnull final Class<T> type, @Nullable final String tag) {
        this.type = type;
        this.tag = tag;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // getClass rather than instanceof; the class is final, so the two agree.
        if (o == null || getClass() != o.getClass()) return false;
        final Binding<?> binding = (Binding<?>) o;
        return type.equals(binding.type) && Objects.equals(tag, binding.tag);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal bindings share a hash; a null tag
        // is allowed.
        return Objects.hash(type, tag);
    }
}
