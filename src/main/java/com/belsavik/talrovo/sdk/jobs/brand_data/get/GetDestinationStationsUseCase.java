/*
 * Works out the destination stations for one origin from the stations document. execute loads the
 * document through StationsRepository.getStations and checks that the origin id belongs to a
 * listed station. It then collects the station ids of every counted line that contains the origin
 * and removes the origin itself. Finally it walks the station list, keeping non-hidden stations
 * whose ids are in that set, in the list's own order. Factory shares one repository across use
 * cases, each bound to one origin id.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The stations reachable from one origin station: every station that shares a line with it, apart
 * from the origin itself and hidden stations. Lines marked to be ignored for reachability do not
 * count.
 */
public class GetDestinationStationsUseCase implements UseCase<List<Station>> {

    @Nonnull
    private final StationsRepository stationsRepository;
    /**
     * May be null; a null origin fails the same way as an unknown one.
     */
    @Nullable
    private final Integer originId;

    GetDestinationStationsUseCase(
            @Nonnull final StationsRepository stationsRepository,
            @Nullable final Integer originId) {
        this.stationsRepository = stationsRepository;
        this.originId = originId;
    }

    /**
     * An origin that is no known station fails with {@link BrandDataError#CODE_NO_STATION_FOR_ID}.
     */
    @Nonnull
    @Override
    public JobResult<List<Station>> execute() {
        final JobResult<StationsResponse> stationsResult = stationsRepository.getStations();
        if (stationsResult.hasFailed()) {
            return new JobResult<>(null, stationsResult.getFailure());
        }
        final StationsResponse stations = stationsResult.getSuccess();
        // Example: if stations 1, 2 and 3 exist, origin 9 fails here even when some line lists 9.
        if (originId == null || !isKnownStation(stations, originId)) {
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_NO_STATION_FOR_ID, BrandDataError.DESCRIPTION_NO_STATION_FOR_ID));
        }

        // A set, so a station that shares several lines with the origin is counted only once.
        final Set<Integer> reachableIds = new HashSet<>();
        if (stations.getLines() != null) {
            for (final Line line : stations.getLines()) {
                // Example: lines A [1,2,3] and B [3,4], neither ignored, with origin 3, collect
                // {1,2,3,4}. If B is ignored for reachability, only {1,2,3} are collected.
                if (!line.isIgnoreForReachability() && line.getStations() != null
                        && line.getStations().contains(originId)) {
                    reachableIds.addAll(line.getStations());
                }
            }
        }
        // Removed after the loop, because every counted line contains the origin and adds it back.
        // In the example above this leaves {1,2,4}.
        reachableIds.remove(originId);

        final List<Station> destinations = new ArrayList<>();
        // No null check is needed here, because isKnownStation returned true only after finding
        // the origin in this list. Ids on lines that match no listed station are dropped.
        for (final StationInternal station : stations.getStations()) {
            if (!station.isHidden() && reachableIds.contains(station.getStationId())) {
                destinations.add(station.getStation());
            }
        }
        return new JobResult<>(destinations, null);
    }

    /**
     * Linear search by id; a null station list means no station is known.
     */
    private static boolean isKnownStation(@Nonnull final StationsResponse stations, final int stationId) {
        if (stations.getStations() != null) {
            for (final StationInternal station : stations.getStations()) {
                if (station.getStationId() == stationId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes the use case for one origin station id.
     */
    public static class Factory {

        @Nonnull
        private final StationsRepository stationsRepository;

        public Factory(@Nonnull final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        @Nonnull
        public GetDestinationStationsUseCase create(@Nullable final Integer originId) {
            return new GetDestinationStationsUseCase(stationsRepository, originId);
        }
    }
}
