/*
 * Immutable pair of an activation start value and an optional geolocation, compared by value. The
 * builder holds only the geolocation, and the start is passed to build. One builder can therefore
 * produce several instances that share a location but differ in start.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketActivationSyncData {
    private final long activationStart;
    /**
     * May be null. equals and hashCode handle that through Objects.equals and Objects.hash.
     */
    @Nullable private final GeolocationData geolocation;

    public TicketActivationSyncData(final long activationStart, @Nullable final GeolocationData geolocation) {
        this.activationStart = activationStart;
        this.geolocation = geolocation;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketActivationSyncData that = (TicketActivationSyncData) o;
        return activationStart == that.activationStart && Objects.equals(geolocation, that.geolocation);
    }

    @Override public int hashCode() {
        return Objects.hash(activationStart, geolocation);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public long getActivationStart() {
        return activationStart;
    }

    @Nullable
    public GeolocationData getGeolocation() {
        return geolocation;
    }

    public static class Builder {
        @Nullable private GeolocationData geolocation;

        /**
         * Does not reset the builder, so a second call reuses whatever geolocation was last set.
         */
        @Nonnull public TicketActivationSyncData build(final long activationStart) {
            return new TicketActivationSyncData(activationStart, geolocation);
        }

        /**
         * Returns the same builder so calls can be chained. Null is accepted and yields instances
         * without a location.
         */
        @Nonnull public Builder setGeolocation(@Nullable final GeolocationData geolocation) {
            this.geolocation = geolocation;
            return this;
        }
    }
}
