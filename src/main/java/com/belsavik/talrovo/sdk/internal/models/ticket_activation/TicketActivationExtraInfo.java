/*
 * Immutable value holding optional geolocation data for a ticket activation. Both constructors
 * only set the single field, and equality and hashing depend on that field alone, so two instances
 * without geolocation compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import java.util.Objects;

import javax.annotation.Nullable;

public class TicketActivationExtraInfo {

    @Nullable
    private final GeolocationData geolocationData;

    /**
     * Constructs a TicketActivationExtraInfo without geolocation data.
     */
    public TicketActivationExtraInfo() {
        // The no-argument form is equivalent to passing null to the other constructor.
        geolocationData = null;
    }

    /**
     * Constructs a TicketActivationExtraInfo.
     * @param geolocationData the geolocation data, may be null
     */
    public TicketActivationExtraInfo(@Nullable GeolocationData geolocationData) {
        this.geolocationData = geolocationData;
    }

    @Nullable
    public GeolocationData getGeolocationData() {
        return geolocationData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TicketActivationExtraInfo that = (TicketActivationExtraInfo) o;
        return Objects.equals(geolocationData, that.geolocationData);
    }

    @Override
    public int hashCode() {
        // With no geolocation, Objects.hash wraps the null in a one-element array and returns 31 *
        // 1 + 0 = 31.
        return Objects.hash(geolocationData);
    }
}
