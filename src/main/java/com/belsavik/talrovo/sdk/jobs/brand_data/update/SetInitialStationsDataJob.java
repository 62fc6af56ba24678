/*
 * Writes app-supplied stations JSON to the stations file in the brand data folder, but only when
 * no stations file is stored yet. The input is first parsed to reject malformed or empty data.
 * Then the stored brand data is read through GetBrandDataFromStorageJob to decide whether to
 * write. When writing, the raw string is wrapped in a BrandData stamped with the current time and
 * turned into file contents by that job's helper, so later reads can load it like stored
 * downloaded data.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.update;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Seeds the stations with data the app ships, e.g. at its first start, so that stations can be
 * looked up before they were ever downloaded. Stations already stored are kept; the seeded ones
 * count as downloaded now and are refreshed from the network like any others.
 */
public class SetInitialStationsDataJob {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final GetBrandDataFromStorageJob getBrandDataFromStorageJob;
    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public SetInitialStationsDataJob(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final GetBrandDataFromStorageJob getBrandDataFromStorageJob,
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.jsonConverter = jsonConverter;
        this.getBrandDataFromStorageJob = getBrandDataFromStorageJob;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.currentTimeProvider = currentTimeProvider;
    }

    /**
     * @param data the stations document, as the stations download gives it
     */
    @Nonnull
    public JobResult<Void> setInitialStationsData(@Nonnull final String data) {
        final StationsResponse stations;
        try {
            // Parsing only validates the input; the original string, not the parsed model, is what
            // gets stored.
            stations = jsonConverter.convert(data, StationsResponse.class);
        } catch (JSONException e) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
        // Both a missing and an empty list are rejected before storage is touched, so seeding
        // never writes a file with no stations.
        if (stations.getStations() == null || stations.getStations().isEmpty()) {
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_EMPTY_STATIONS_DATA, BrandDataError.DESCRIPTION_EMPTY_STATIONS_DATA));
        }

        final String fileName = BrandDataFileNames.getStationsFileName();
        final JobResult<BrandData> storedResult = getBrandDataFromStorageJob.getBrandData(fileName);
        // Any readable stored stations file wins over the seed, and the call succeeds without
        // writing.
        if (!storedResult.hasFailed()) {
            return new JobResult<>(null, null);
        }
        // Only the "does not exist" error lets seeding go on. Any other read failure is returned,
        // so a file that exists but cannot be read is not overwritten.
        if (!storedResult.getFailure().containsError(BrandDataError.DOMAIN_DATA_BRAND,
                BrandDataError.CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE)) {
            return new JobResult<>(null, storedResult.getFailure());
        }

        final byte[] contents;
        try {
            // The Date constructor takes milliseconds since the epoch, so the provider's value is
            // used as such for the stored time.
            contents = GetBrandDataFromStorageJob.toFileContents(
                    new BrandData(data, new Date(currentTimeProvider.provide())));
        } catch (JSONException e) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
        // Saved under the same folder and file name that the storage read used.
        final Result<Void> saveResult = platformEncryptedFileStorage.saveFileContents(
                Folder.getBrandDataFolderName(), fileName, contents);
        if (saveResult.hasFailed()) {
            return new JobResult<>(null, saveResult.getFailure());
        }
        return new JobResult<>(null, null);
    }
}
