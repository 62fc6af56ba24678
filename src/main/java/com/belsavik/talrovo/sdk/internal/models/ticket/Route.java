/*
 * Mutable route made of an origin and destination, each held both as a numeric id and as a
 * StationInternal object, plus via stations in the same two forms. Every field starts null and the
 * setters fill them in any order. The setters do not check that an id matches its station object
 * or that the two via lists line up. Equality and hash compare all six fields null-safely, so two
 * routes match only when every pair of fields is equal or both null.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;

import java.util.List;

public class Route {
    private Integer originId;

    private Integer destinationId;

    private StationInternal originStation;

    private StationInternal destinationStation;

    /**
     * Held separately from availableViaStations; no code here keeps the two lists the same length
     * or order.
     */
    private List<Integer> availableViaStationIds;

    private List<StationInternal> availableViaStations;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Route route = (Route) o;
        // Each clause is null-safe: two nulls match, while null against a value does not. Lists
        // compare element by element in order, so the same via stations in a different order make
        // the routes unequal.
        return (originId != null ? originId.equals(route.originId) : route.originId == null) &&
                (destinationId != null ? destinationId.equals(route.destinationId) : route.destinationId == null) &&
                (originStation != null ? originStation.equals(route.originStation) : route.originStation == null) &&
                (destinationStation != null ? destinationStation.equals(route.destinationStation) : route.destinationStation == null) &&
                (availableViaStationIds != null ? availableViaStationIds.equals(route.availableViaStationIds) : route.availableViaStationIds == null) &&
                (availableViaStations != null ? availableViaStations.equals(route.availableViaStations) : route.availableViaStations == null);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, and a null contributes 0.
        // Order matters: originId 1 and destinationId 2 give 1*31+2 = 33 after two fields, but
        // swapping them gives 2*31+1 = 63.
        int result = originId != null ? originId.hashCode() : 0;
        result = 31 * result + (destinationId != null ? destinationId.hashCode() : 0);
        result = 31 * result + (originStation != null ? originStation.hashCode() : 0);
        result = 31 * result + (destinationStation != null ? destinationStation.hashCode() : 0);
        result = 31 * result + (availableViaStationIds != null ? availableViaStationIds.hashCode() : 0);
        result = 31 * result + (availableViaStations != null ? availableViaStations.hashCode() : 0);
        return result;
    }

    /**
     * Returns the stored list reference without copying it, so any change made through it also
     * changes this route's equality and hash.
     */
    public List<Integer> getAvailableViaStationIds() {
        return availableViaStationIds;
    }

    public List<StationInternal> getAvailableViaStations() {
        return availableViaStations;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public StationInternal getDestinationStation() {
        return destinationStation;
    }

    public Integer getOriginId() {
        return originId;
    }

    public StationInternal getOriginStation() {
        return originStation;
    }

    /**
     * Stores the caller's list reference as is; setting null is allowed and compares equal only to
     * another null.
     */
    public void setAvailableViaStationIds(List<Integer> availableViaStationIds) {
        this.availableViaStationIds = availableViaStationIds;
    }

    public void setAvailableViaStations(List<StationInternal> availableViaStations) {
        this.availableViaStations = availableViaStations;
    }

    public void setDestinationId(Integer destinationId) {
        this.destinationId = destinationId;
    }

    public void setDestinationStation(StationInternal destinationStation) {
        this.destinationStation = destinationStation;
    }

    public void setOriginId(Integer originId) {
        this.originId = originId;
    }

    public void setOriginStation(StationInternal originStation) {
        this.originStation = originStation;
    }
}
