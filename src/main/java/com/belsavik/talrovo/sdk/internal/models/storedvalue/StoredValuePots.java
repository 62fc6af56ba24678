/*
 * Holds an account's primary stored value pot as an immutable value. Equality and hash code depend
 * only on that pot, so two instances holding equal pots compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * The stored value pots of an account; only the primary pot is used.
 */
public class StoredValuePots {

    @Nonnull
    private final Pot primary;

    public StoredValuePots(@Nonnull final Pot primary) {
        this.primary = primary;
    }

    @Nonnull
    public Pot getPrimary() {
        return primary;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return primary.equals(((StoredValuePots) o).primary);
    }

    @Override
    public int hashCode() {
        // Hashes the single pot through Objects.hash, matching equals, which compares that same
        // pot.
        return Objects.hash(primary);
    }
}
