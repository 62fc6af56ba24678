package com.belsavik.talrovo.sdk.platform.geolocation;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import javax.annotation.Nullable;

/**
 * The device's location, for the requests that report where a purchase or top-up was made.
 */
public interface PlatformGeolocationService {

    /**
     * Asks for a fresh location fix in the background; it is kept for {@link #getLastKnownLocation}.
     */
    void requestLocationUpdate();

    /**
     * @return The most recent location known, or null when there is none or it may not be used.
     */
    @Nullable
    GeolocationData getLastKnownLocation();
}
