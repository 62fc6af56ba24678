/*
 * Resolves a station from an id given by another system. The stations response is loaded through
 * the repository and scanned in order for the first entry whose external id map holds the
 * requested id under the requested type. The scan also records whether any station carries that
 * type at all, which decides between the two not-found errors. The nested factory fixes the
 * repository, so callers only supply the id and the type.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Looks up a station by the id another system gives it. Each station maps the external system's
 * id type (e.g. "gtfs") to its id there.
 */
public class GetStationByExternalIdUseCase implements UseCase<Station> {

    @Nonnull
    private final StationsRepository stationsRepository;
    @Nullable
    private final String externalId;
    @Nullable
    private final String externalIdType;

    GetStationByExternalIdUseCase(
            @Nonnull final StationsRepository stationsRepository,
            @Nullable final String externalId,
            @Nullable final String externalIdType) {
        this.stationsRepository = stationsRepository;
        this.externalId = externalId;
        this.externalIdType = externalIdType;
    }

    /**
     * An id type that no station has fails with {@link BrandDataError#CODE_INVALID_EXTERNAL_ID_TYPE};
     * a known type without a station of that id fails with
     * {@link BrandDataError#CODE_STATION_NOT_FOUND}.
     */
    @Nonnull
    @Override
    public JobResult<Station> execute() {
        final JobResult<StationsResponse> stationsResult = stationsRepository.getStations();
        if (stationsResult.hasFailed()) {
            return new JobResult<>(null, stationsResult.getFailure());
        }

        boolean knownType = false;
        if (stationsResult.getSuccess().getStations() != null) {
            for (final StationInternal station : stationsResult.getSuccess().getStations()) {
                // A station without an id of this type yields null here and is skipped without
                // counting towards knownType.
                final String stationExternalId = station.getExternalIds().get(externalIdType);
                if (stationExternalId != null) {
                    // Set before the id comparison, so a type seen only on non-matching stations
                    // still counts as known. E.g. type "gtfs" on two stations with ids "A" and
                    // "B", asked for "C": knownType becomes true and the result is station not
                    // found.
                    knownType = true;
                    // The first matching station in response order wins; a later station with the
                    // same id is never reached. A null externalId never matches, since
                    // String.equals returns false for null.
                    if (stationExternalId.equals(externalId)) {
                        return new JobResult<>(station.getStation(), null);
                    }
                }
            }
        }

        // Also reached when the response has no stations list, so an empty response reports an
        // invalid id type rather than a missing station.
        if (!knownType) {
            return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_INVALID_EXTERNAL_ID_TYPE,
                    BrandDataError.DESCRIPTION_INVALID_EXTERNAL_ID_TYPE));
        }
        return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_STATION_NOT_FOUND,
                BrandDataError.DESCRIPTION_STATION_NOT_FOUND));
    }

    /**
     * Makes the use case for one external id and id type.
     */
    public static class Factory {

        @Nonnull
        private final StationsRepository stationsRepository;

        public Factory(@Nonnull final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        @Nonnull
        public GetStationByExternalIdUseCase create(
                @Nullable final String externalId,
                @Nullable final String externalIdType) {
            // Each call builds a new use case that shares the factory's repository.
            return new GetStationByExternalIdUseCase(stationsRepository, externalId, externalIdType);
        }
    }
}
