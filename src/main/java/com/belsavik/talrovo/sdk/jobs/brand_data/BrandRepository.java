package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Maintains a cache of the latest brand data.
 *
 * This class tries to locate the brand data in the following order:
 * 1. Fetch from the in-memory Model.
 * 2. Fetch from local storage.
 * 3. Fetch from the API's.
 *
 * If the brand data is not available locally and the network request fails, an error is returned.
 *
 * @param <T> The type of model that will be returned by the repository
 */
public abstract class BrandRepository<T> {

    @Nonnull
    private final GetBrandDataFromStorageJob getBrandDataFromStorageJob;
    @Nonnull
    private final GetBrandDataFromNetworkJob getBrandDataFromNetworkJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    private final long cacheValidityInMilliseconds;

    @Nullable
    private volatile T cachedData;
    @Nonnull
    private volatile Date downloadDate;

    @Nonnull
    private final String brandDataFileName;
    @Nonnull
    private final Class<T> modelClass;
    private final boolean isNullAcceptedValue;

    /**
     * Instantiate a {@link BrandRepository}.
     *
     * @param getBrandDataFromStorageJob A Job to get the brand data from the local storage.
     * @param getBrandDataFromNetworkJobFactory A factory for the Job to get the brand data from the network.
     * @param currentTimeProvider A utility to retrieve the current time in milliseconds.
     * @param cacheValidityInMilliseconds The time for which the cache will be considered valid in milliseconds.
     * @param brandDataEndpoint The endpoint for fetching this BrandData.
     * @param brandDataFileName The filename of this BrandData on the local device.
     */
    protected BrandRepository(
            @Nonnull GetBrandDataFromStorageJob getBrandDataFromStorageJob,
            @Nonnull GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
            @Nonnull JsonConverter jsonConverter,
            @Nonnull CurrentTimeProvider currentTimeProvider,
            long cacheValidityInMilliseconds,
            @Nonnull BrandDataEndpoint brandDataEndpoint,
            @Nonnull String brandDataFileName,
            @Nonnull Class<T> modelClass,
            boolean isNullAcceptedValue) {
        this.getBrandDataFromStorageJob = getBrandDataFromStorageJob;
        this.jsonConverter = jsonConverter;
        this.currentTimeProvider = currentTimeProvider;
        this.cacheValidityInMilliseconds = cacheValidityInMilliseconds;
        // The epoch date marks the repository as uninitialised. Any successful load sets a later
        // date, after which isInitialised returns true and the storage lookup is skipped.
        this.downloadDate = new Date(0L);
        this.brandDataFileName = brandDataFileName;
        this.modelClass = modelClass;
        this.isNullAcceptedValue = isNullAcceptedValue;
        this.getBrandDataFromNetworkJob = getBrandDataFromNetworkJobFactory.create(
                brandDataEndpoint,
                Folder.getBrandDataFolderName(),
                brandDataFileName);
    }

    @Nonnull
    protected JobResult<T> getData(boolean allowRefreshFromNetwork) {
        Error initialisationError = initialiseRepository(allowRefreshFromNetwork);
        if (initialisationError != null) {
            return new JobResult<T>(null, initialisationError);
        }

        // If initialisation just loaded from the network, the new date is current and the data is
        // not expired, so this does not fetch a second time. Data loaded from storage may still be
        // stale and gets refreshed here.
        if (allowRefreshFromNetwork && hasCachedDataExpired()) {
            // Try and refresh the cache from the network if permitted.
            Error networkError = refreshCacheFromNetwork();
            if (networkError != null) {
                // A failed refresh returns an error even when older cached data exists; stale data
                // is never handed out once a refresh was allowed and failed.
                return notifyError(BrandDataError.CODE_FAILED_LOADING_CACHE_FROM_NETWORK,
                        networkError);
            }
        }

        return new JobResult<T>(cachedData, null);
    }

    /**
     * Refresh the cache from the network if it should be refreshed.
     * @return A success to denote everything is fine, or a failure to denote something unexpected.
     */
    protected JobResult<Void> refreshIfExpired() {
        // The loaded value is discarded; only success or failure matters to callers of this
        // method.
        JobResult<T> result = getData(true);
        if (result.hasFailed()) {
            // Every failure, including ones already wrapped as BrandDataError, is wrapped again
            // under code 900. The original error is kept as the cause.
            return notifyUnexpectedError(result.getFailure());
        }
        return new JobResult<Void>(null, null);
    }

    /**
     * Initialise the cache of the repository.
     * @param allowRefreshFromNetwork If the repository has not yet been initialised and the data
     *                                cannot be loaded from local storage, then it is allowed to
     *                                refresh from the network when initialising.
     * @return An error if the repository could not be initialised, otherwise null. If it has not
     * been initialised, then we should not allow the getData calls to proceed.
     */
    @Nullable
    private Error initialiseRepository(boolean allowRefreshFromNetwork) {
        if (isInitialised()) {
            return null;
        }

        // Try and refresh the cache from local storage.
        Error localStorageError = refreshCacheFromLocalStorage();
        if (localStorageError != null) {
            // Without network permission, an empty local storage is a hard failure. The repository
            // then stays uninitialised, and the next call retries from storage.
            if (!allowRefreshFromNetwork) {
                // If the local refresh has failed and we are not allowed to proceed to getting the
                // network, the repository has failed initialising.
                return new BrandDataError(
                        BrandDataError.CODE_FAILED_LOADING_CACHE_FROM_STORAGE, localStorageError);
            }

            Error networkError = refreshCacheFromNetwork();
            if (networkError != null) {
                return new BrandDataError(
                        BrandDataError.CODE_FAILED_LOADING_CACHE_FROM_NETWORK, networkError);
            }
        }
        return null;
    }

    /**
     * Try and refresh the cache from local storage.
     * @return An error if something went wrong, otherwise null.
     */
    @Nullable
    private Error refreshCacheFromLocalStorage() {
        JobResult<BrandData> result = getBrandDataFromStorageJob.getBrandData(brandDataFileName);
        if (result.hasFailed()) {
            return result.getFailure();
        }
        return setCachedData(result.getSuccess());
    }

    /**
     * Try and refresh the cache from the network.
     *
     * If the brand data is not found on the network, the cached data is set to null.
     *
     * @return An error if something went wrong.
     */
    @Nullable
    private Error refreshCacheFromNetwork() {
        JobResult<BrandData> result = getBrandDataFromNetworkJob.execute();

        if (result.hasFailed()) {
            if (result.getFailure().containsError("network.http", HttpError.CODE_NOT_FOUND)) {
                // A 404 means the brand has no such data. It is cached as null under the current
                // time, so it is not requested again until the validity period passes. If null is
                // not an accepted value, this returns a cache update error instead.
                return setCachedData(null, new Date(currentTimeProvider.provide()));
            }
            else {
                return result.getFailure();
            }
        }

        return setCachedData(result.getSuccess());
    }

    /**
     * Sets the cache given a valid {@link BrandData} item.
     * This will also handle the conversion of json to the required Java object wrapped by
     * {@link BrandData}.
     */
    @Nullable
    private Error setCachedData(@Nonnull BrandData brandData) {
        String json = brandData.getData();
        Date downloadDate = brandData.getDownloadDate();

        T object;
        try {
            // Conversion failures are wrapped as JSON errors with code 900 and leave the cache
            // unchanged.
            object = jsonConverter.convert(json, modelClass);
        } catch (JSONException e) {
            return new BrandDataError(
                    900,
                    "Unexpected error.",
                    new JsonError(e.getMessage()));
        }

        return setCachedData(object, downloadDate);
    }

    /**
     * Setter for updating cache data in a thread safe manner. Will only go ahead with the update
     * if the passed in date is newer than the current download date.
     */
    @Nullable
    private synchronized Error setCachedData(@Nullable T data, @Nonnull Date newDownloadDate) {
        // Only a strictly newer download date replaces the cache, so a slower load finishing after
        // a faster one cannot overwrite fresher data. An equal timestamp is also ignored, and any
        // date at or before the epoch is dropped because the initial date is zero.
        if (newDownloadDate.getTime() <= downloadDate.getTime()) {
            return null;
        }

        // When nulls are not accepted, a missing or null-converting payload is reported as an
        // error and the previous cache and date stay untouched. That leaves the repository
        // uninitialised or still expired, so a later call tries again.
        if (isNullAcceptedValue || data != null) {
            cachedData = data;
            downloadDate = newDownloadDate;
            return null;
        }
        else {
            return new BrandDataError(BrandDataError.CODE_FAILED_UPDATING_CACHE);
        }
    }

    /**
     * Checks whether the value of the current cache is expired. A cached value is expired if it the
     * newest downloadDate which it has been set is more than the cacheValidityInMilliseconds ago.
     * @return true if the contents of the cache are expired, otherwise false.
     */
    private boolean hasCachedDataExpired() {
        long expiryDate = downloadDate.getTime() + cacheValidityInMilliseconds;
        // Example: downloaded at 1,000 ms with a validity of 60,000 ms, the data expires after
        // 61,000 ms. Exactly 61,000 still counts as valid. A freshly constructed repository always
        // counts as expired.
        return currentTimeProvider.provide() > expiryDate;
    }

    private boolean isInitialised() {
        // This relies on downloadDate only ever moving forward from zero. A stored BrandData
        // carrying a zero or negative download date would never count as initialised, so every
        // call would retry storage and, if allowed, the network.
        return downloadDate.getTime() > 0;
    }

    @Nonnull
    private JobResult<T> notifyError(int code, @Nullable Error originatingError) {
        BrandDataError error = new BrandDataError(code, originatingError);
        return new JobResult<T>(null, error);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull Error originatingError) {
        BrandDataError error = new BrandDataError(
                900,
                "Unexpected error.",
                originatingError);
        return new JobResult<Void>(null, error);
    }
}
