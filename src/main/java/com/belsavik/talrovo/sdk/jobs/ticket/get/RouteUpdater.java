/*
 * Resolves a route's station ids to brand stations through StationsRepository, setting the origin,
 * destination and via-station fields in place on the given Route.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fills a route's stations from the brand's stations by their ids. A station that cannot be found
 * is left out; a ticket without a route is left alone.
 */
public class RouteUpdater implements Consumer<Route> {

    @Nonnull
    private final StationsRepository stationsRepository;

    public RouteUpdater(@Nonnull final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    @Override
    public void accept(@Nullable final Route route) {
        if (route == null) {
            return;
        }

        // Origin and destination are always overwritten: a null id or a failed lookup sets the
        // field to null.
        route.setOriginStation(getStation(route.getOriginId()));
        route.setDestinationStation(getStation(route.getDestinationId()));

        final List<StationInternal> viaStations = new ArrayList<>();
        // A null id list is treated as empty, and via stations keep their id order; for example,
        // ids 3, 7 and 9 with 7 unknown give stations 3 and 9.
        for (final Integer stationId : CollectionUtils.emptyIfNull(route.getAvailableViaStationIds())) {
            final StationInternal station = getStation(stationId);
            if (station != null) {
                viaStations.add(station);
            }
        }
        // The via list is replaced even when empty, so earlier via stations never survive.
        route.setAvailableViaStations(viaStations);
    }

    @Nullable
    private StationInternal getStation(@Nullable final Integer stationId) {
        if (stationId == null) {
            return null;
        }
        final JobResult<StationInternal> result = stationsRepository.getStationInstantly(stationId);
        // A lookup failure becomes null, so one missing station does not stop the others.
        return result.hasFailed() ? null : result.getSuccess();
    }
}
