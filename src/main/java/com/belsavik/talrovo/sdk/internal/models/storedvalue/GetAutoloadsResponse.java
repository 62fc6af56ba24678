/*
 * Wraps a list of AutoloadInternal records returned together, with equality and hashing delegated
 * to the list.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class GetAutoloadsResponse {

    @Nonnull
    private final List<AutoloadInternal> autoloads;

    /**
     * The list is kept as given, without copying. Changes the caller makes to it afterwards show
     * through getAutoloads and change the results of equals and hashCode.
     */
    public GetAutoloadsResponse(@Nonnull final List<AutoloadInternal> autoloads) {
        this.autoloads = autoloads;
    }

    @Nonnull
    public List<AutoloadInternal> getAutoloads() {
        return autoloads;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final GetAutoloadsResponse that = (GetAutoloadsResponse) o;
        return Objects.equals(autoloads, that.autoloads);
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoloads);
    }
}
