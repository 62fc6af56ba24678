/*
 * Immutable location fix made of four primitive values, compared and hashed over all four.
 */
package com.belsavik.talrovo.sdk.internal.models.geolocation;

import java.util.Objects;

/**
 * A device location: latitude and longitude in degrees, accuracy in metres, and the time of the fix
 * in milliseconds since the Unix epoch.
 */
public class GeolocationData {

    private final double latitude;
    private final double longitude;
    private final double accuracy;
    private final long timestamp;

    /**
     * No range checks are made: any double, including NaN, is stored as given.
     */
    public GeolocationData(final double latitude, final double longitude, final double accuracy, final long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final GeolocationData that = (GeolocationData) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0. So a fix at
        // latitude 0.0 does not equal one at -0.0, even though 0.0 == -0.0 is true.
        return Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                Double.compare(that.accuracy, accuracy) == 0 &&
                timestamp == that.timestamp;
    }

    /**
     * Objects.hash boxes each double, and Double.hashCode agrees with Double.compare on NaN and on
     * signed zero, so equal fixes always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, accuracy, timestamp);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
