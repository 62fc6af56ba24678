/*
 * An immutable event wrapping a non-null Error. Two events are equal when their errors are equal.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.error.Error;

import java.util.Objects;

import javax.annotation.Nonnull;

public class BlockedEvent implements Event {

    @Nonnull
    private final Error error;

    /**
     * The argument is only annotated as non-null and is not checked here. equals calls a method on
     * this field directly, so it must not be null.
     */
    public BlockedEvent(@Nonnull Error error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BlockedEvent that = (BlockedEvent) o;
        // Equality is decided by Error's own equals. The runtime-class check above means an event
        // of a subclass never matches.
        return error.equals(that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(error);
    }

    @Nonnull
    public Error getError() {
        return error;
    }
}
