/*
 * Fetches one station from the repository by its internal id and unwraps the internal model to the
 * public Station; a repository failure is passed on without a station.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import javax.annotation.Nonnull;

/**
 * Looks up one station by its internal id, hidden stations included.
 */
public class GetStationJob {

    @Nonnull
    private final StationsRepository stationsRepository;

    public GetStationJob(@Nonnull final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    @Nonnull
    public JobResult<Station> getStation(final int internalId) {
        final JobResult<StationInternal> result = stationsRepository.getStation(internalId);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // There is no hidden check here, unlike the origin station list, so hidden stations are
        // returned too.
        return new JobResult<>(result.getSuccess().getStation(), null);
    }
}
