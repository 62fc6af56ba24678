/*
 * Keeps the newest location fix in one shared field and serves it as GeolocationData.
 * requestLocationUpdate registers a one-shot listener on the main looper for each enabled
 * provider, while getLastKnownLocation folds in every provider's cached fix before converting.
 * Both feed the field only through keepIfNewer, so an older fix never replaces a newer one. Both
 * do nothing, or return null, when getLocationManager yields no manager, which happens without the
 * entitlement or a location permission.
 */
package com.belsavik.talrovo.sdk.platform.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads the location from Android's LocationManager. Nothing is read unless the brand has the
 * geolocation entitlement and the app holds a location permission.
 */
public class AndroidGeolocationService implements PlatformGeolocationService {

    private final Context context;
    private final boolean hasGeolocationEntitlement;
    @Nullable
    private volatile Location lastLocation;
    /**
     * At most one outstanding listener per provider name; a repeated request replaces the earlier
     * one instead of stacking them.
     */
    private final Map<String, LocationListener> pendingListeners = new ConcurrentHashMap<>();

    public AndroidGeolocationService(@Nonnull final Context context, final boolean hasGeolocationEntitlement) {
        this.context = context;
        this.hasGeolocationEntitlement = hasGeolocationEntitlement;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void requestLocationUpdate() {
        final LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            return;
        }
        for (final String provider : locationManager.getProviders(true)) {
            // One fix per provider; the listener removes itself once it has it.
            final LocationListener previous = pendingListeners.remove(provider);
            if (previous != null) {
                locationManager.removeUpdates(previous);
            }
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(@Nonnull final Location location) {
                    keepIfNewer(location);
                    // The two-argument remove drops the entry only if it still maps to this
                    // listener, so a replaced listener cannot remove its successor.
                    pendingListeners.remove(provider, this);
                    locationManager.removeUpdates(this);
                }
            };
            pendingListeners.put(provider, listener);
            // Zero minimum time and distance let the first fix arrive without delay; callbacks run
            // on the main looper, so the calling thread needs no looper of its own.
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        }
    }

    @Override
    @Nullable
    @SuppressWarnings("MissingPermission")
    public GeolocationData getLastKnownLocation() {
        final LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            return null;
        }
        for (final String provider : locationManager.getProviders(true)) {
            final Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                keepIfNewer(location);
            }
        }
        final Location location = lastLocation;
        return location == null ? null : new GeolocationData(
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                location.getTime());
    }

    private void keepIfNewer(@Nonnull final Location location) {
        final Location current = lastLocation;
        // Only a strictly later timestamp wins: with a kept fix at time 1000, a new one at 1000 is
        // ignored and one at 1500 replaces it.
        if (current == null || location.getTime() > current.getTime()) {
            lastLocation = location;
        }
    }

    @Nullable
    private LocationManager getLocationManager() {
        // The entitlement is tested first, so the permission is not even queried for a brand
        // without it.
        if (!hasGeolocationEntitlement || !hasLocationPermission()) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
