package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Entry point for Brand Data model.
 */
public class BrandDataUseCases {

    /**
     * Every use case is looked up from this locator on each call, so a method never holds a use
     * case between calls.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    BrandDataUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Get a list of valid origin stations.
     * This method is deprecated, use getOriginStations() instead that returns the list of origin Stations.
     */
    @Deprecated
    public void getOriginStations(final UseCaseCallback<List<Station>> callback) {
        // The callback form hands the use case to the executor; the non-deprecated overload below
        // runs it on the calling thread.
        final GetOriginStationsUseCase useCase = serviceLocator.get(GetOriginStationsUseCase.class);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Get a list of valid origin stations.
     * There is an option to use the asynchronous method, getOriginStations(final UseCaseCallback<List<Station>> callback)
     */
    public UseCaseResult<List<Station>> getOriginStations() {
        final GetOriginStationsUseCase useCase = serviceLocator.get(GetOriginStationsUseCase.class);
        // Runs synchronously on the calling thread and wraps whatever the use case returns, so
        // calling this from a UI thread blocks it for the whole lookup.
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * Get a list of valid destination stations from a given origin station id.
     * This method is deprecated, use getDestinationStations() instead that returns the list of destination Stations.
     */
    @Deprecated
    public void getDestinationStations(final Integer originId, final UseCaseCallback<List<Station>> callback) {
        // A factory is used because each destination use case is bound to one origin id. A new
        // instance is created per call, and originId is passed through unchecked, even when null.
        final GetDestinationStationsUseCase useCase =
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class).create(originId);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Get a list of valid destination stations from a given origin station id.
     * There is an option to use the asynchronous method, getDestinationStations(final Integer originId, final UseCaseCallback<List<Station>> callback)
     */
    public UseCaseResult<List<Station>> getDestinationStations(final Integer originId) {
        final GetDestinationStationsUseCase useCase =
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class).create(originId);
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * Get a station that matches the given internal id
     */
    public UseCaseResult<Station> getStationWithInternalId(final int internalId) {
        // This lookup runs directly through the job without any use case wrapper, and the int
        // parameter means a null id cannot be passed.
        final GetStationJob job = serviceLocator.get(GetStationJob.class);
        return new UseCaseResult<>(job.getStation(internalId));
    }

    /**
     * Get a station with the given external ID
     * This method is deprecated, use getStationWithExternalId() instead that returns the Station with the given external ID
     */
    @Deprecated
    public void getStationWithExternalId(
        final String externalId,
        final String externalSystemProviderId,
        final UseCaseCallback<Station> callback
    ) {
        // Both ids are passed to the factory as given; the pair is what identifies the station, so
        // neither is checked here.
        final GetStationByExternalIdUseCase useCase =
            serviceLocator.get(GetStationByExternalIdUseCase.Factory.class).create(externalId, externalSystemProviderId);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Get a station with the given external ID.
     * There is an option to use the asynchronous method, getStationWithExternalId(final String externalId, final String externalSystemProviderId, final UseCaseCallback<Station> callback)
     */
    public UseCaseResult<Station> getStationWithExternalId(
            final String externalId,
            final String externalSystemProviderId
    ) {
        final GetStationByExternalIdUseCase useCase =
                serviceLocator.get(GetStationByExternalIdUseCase.Factory.class).create(externalId, externalSystemProviderId);
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * Update the repositories with the given stations data
     * This method is deprecated, use setInitialStations() instead that returns a void
     */
    @Deprecated
    public void setInitialStations(final String data, final UseCaseCallback<Void> callback) {
        final SetInitialStationsDataJob useCase = serviceLocator.get(SetInitialStationsDataJob.class);
        // The job is wrapped in a lambda so it fits the UseCase shape the executor expects; the
        // job itself runs only when the executor invokes it.
        final UseCase<Void> get = () -> useCase.setInitialStationsData(data);
        useCaseExecutor.execute(get, callback);
    }

    /**
     * Update the repositories with the given stations data
     */
    public UseCaseResult<Void> setInitialStations(final String data) {
        final SetInitialStationsDataJob useCase = serviceLocator.get(SetInitialStationsDataJob.class);
        // The same wrapping as the callback overload, except here execute() is called straight
        // away on the calling thread.
        final UseCase<Void> get = () -> useCase.setInitialStationsData(data);
        return new UseCaseResult<>(get.execute());
    }
}
