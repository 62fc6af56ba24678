/*
 * Gives the brand's stations and lines, and single stations by id, using the copy kept by the
 * BrandRepository base class. getStations and getStationInstantly differ only in the flag they
 * pass to getData. Both turn a load failure into CODE_STATIONS_DATA_NOT_LOADED, keeping the
 * original error as its cause. Both single-station lookups share the same linear search in
 * findStation. refreshStationsIfOld passes the base class's refreshIfExpired through unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * The brand's stations and lines, refreshed from the network once a day.
 */
public class StationsRepository extends BrandRepository<StationsResponse> {

    /**
     * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms, the same validity the brand config uses.
     */
    private static final long CACHE_VALIDITY_IN_MILLISECONDS = 24 * 60 * 60 * 1000L;

    public StationsRepository(
            @Nonnull final GetBrandDataFromStorageJob getBrandDataFromStorageJob,
            @Nonnull final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        // Bound to the STATIONS endpoint and stations.json; the remaining arguments match
        // BrandConfigRepository's.
        super(getBrandDataFromStorageJob,
                getBrandDataFromNetworkJobFactory,
                jsonConverter,
                currentTimeProvider,
                CACHE_VALIDITY_IN_MILLISECONDS,
                BrandDataEndpoint.STATIONS,
                BrandDataFileNames.getStationsFileName(),
                StationsResponse.class,
                false);
    }

    /**
     * The stations and lines, downloaded first if they are missing or old.
     */
    @Nonnull
    public JobResult<StationsResponse> getStations() {
        return notLoadedOnFailure(getData(true));
    }

    /**
     * Returns JobResult<Void>, so callers learn only whether the call succeeded, not the stations
     * themselves.
     */
    @Nonnull
    public JobResult<Void> refreshStationsIfOld() {
        return refreshIfExpired();
    }

    /**
     * The station with the given internal id, downloading the stations first if they are missing
     * or old; an id that no station has fails with {@link BrandDataError#CODE_NO_STATION_FOR_ID}.
     */
    @Nonnull
    public JobResult<StationInternal> getStation(final int stationId) {
        // Goes through getStations, so a load failure reaches the caller already wrapped as not
        // loaded.
        return findStation(getStations(), stationId);
    }

    /**
     * As {@link #getStation}, but only with the stations at hand, never going to the network.
     */
    @Nonnull
    public JobResult<StationInternal> getStationInstantly(final int stationId) {
        // Wrapped here itself, since it does not go through getStations, so both lookups fail with
        // the same code.
        return findStation(notLoadedOnFailure(getData(false)), stationId);
    }

    /**
     * Scans the list in order and returns the first station whose id matches, so if two stations
     * share an id the earlier one wins. A null list counts as empty. A failed input is passed on
     * as it is, because both callers have already wrapped it.
     */
    @Nonnull
    private static JobResult<StationInternal> findStation(
            @Nonnull final JobResult<StationsResponse> stationsResult, final int stationId) {
        if (stationsResult.hasFailed()) {
            return new JobResult<>(null, stationsResult.getFailure());
        }
        final StationsResponse stations = stationsResult.getSuccess();
        if (stations.getStations() != null) {
            for (final StationInternal station : stations.getStations()) {
                if (station.getStationId() == stationId) {
                    return new JobResult<>(station, null);
                }
            }
        }
        // Reached when the list is null or no id matches; for example, stations with ids 3 and 7
        // and a lookup for 5 end here.
        return new JobResult<>(null, new BrandDataError(
                BrandDataError.CODE_NO_STATION_FOR_ID, BrandDataError.DESCRIPTION_NO_STATION_FOR_ID));
    }

    /**
     * The original failure is kept as the cause, so the storage or network error stays visible
     * under the not-loaded code.
     */
    @Nonnull
    private static JobResult<StationsResponse> notLoadedOnFailure(@Nonnull final JobResult<StationsResponse> result) {
        if (result.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    BrandDataError.DESCRIPTION_STATIONS_DATA_NOT_LOADED, result.getFailure()));
        }
        return result;
    }
}
