/*
 * Builds the list of stations a journey may start from. It loads the stations response through the
 * repository and keeps the public station of each entry not marked hidden, in response order. A
 * repository failure is passed on unchanged, with no list.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The stations a journey can start from: every station that is not hidden, in the order of the
 * brand data.
 */
public class GetOriginStationsUseCase implements UseCase<List<Station>> {

    @Nonnull
    private final StationsRepository stationsRepository;

    public GetOriginStationsUseCase(@Nonnull final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    @Nonnull
    @Override
    public JobResult<List<Station>> execute() {
        final JobResult<StationsResponse> stationsResult = stationsRepository.getStations();
        if (stationsResult.hasFailed()) {
            return new JobResult<>(null, stationsResult.getFailure());
        }

        final List<Station> origins = new ArrayList<>();
        // A response without a stations list is not an error. It gives a successful empty list,
        // the same as when every station is hidden.
        if (stationsResult.getSuccess().getStations() != null) {
            for (final StationInternal station : stationsResult.getSuccess().getStations()) {
                if (!station.isHidden()) {
                    // Only the public Station is returned; the hidden flag and other internal
                    // fields stay behind in the internal model.
                    origins.add(station.getStation());
                }
            }
        }
        return new JobResult<>(origins, null);
    }
}
