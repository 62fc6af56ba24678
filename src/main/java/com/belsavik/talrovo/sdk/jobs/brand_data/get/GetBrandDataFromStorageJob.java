package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a brand data document, with its download time, from the brand data folder, as
 * {@link GetBrandDataFromNetworkJob} or {@link com.belsavik.talrovo.sdk.jobs.brand_data.update.SetInitialStationsDataJob}
 * stored it.
 */
public class GetBrandDataFromStorageJob {

    /**
     * A stored file is a JSON object holding the document as text and its download time.
     */
    private static final String KEY_DATA = "data";
    /**
     * The download time is kept as milliseconds since the epoch.
     */
    private static final String KEY_DOWNLOAD_DATE = "downloadDate";

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

    public GetBrandDataFromStorageJob(@Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
    }

    /**
     * A file that was never stored fails with
     * {@link BrandDataError#CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE}.
     */
    @Nonnull
    public JobResult<BrandData> getBrandData(@Nonnull final String fileName) {
        final Result<byte[]> readResult = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(), fileName);
        // A storage read error is passed on unwrapped.
        if (readResult.hasFailed()) {
            return new JobResult<>(null, readResult.getFailure());
        }
        // Storage reports a missing file as a null success, not as a failure.
        if (readResult.getSuccess() == null) {
            return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE));
        }

        // A file in another shape, or missing either key, lands in the catch as code 900 with the
        // JSON error inside.
        try {
            final JSONObject stored = new JSONObject(new String(readResult.getSuccess(), StandardCharsets.UTF_8));
            return new JobResult<>(new BrandData(
                    stored.getString(KEY_DATA),
                    new Date(stored.getLong(KEY_DOWNLOAD_DATE))), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
    }

    /**
     * The file contents that {@link #getBrandData} reads back as the given brand data.
     */
    @Nonnull
    public static byte[] toFileContents(@Nonnull final BrandData brandData) throws JSONException {
        // The document stays a string rather than being parsed. For example, data "[1]" downloaded
        // at 1000 ms is stored as an object with data "[1]" and downloadDate 1000.
        return new JSONObject()
                .put(KEY_DATA, brandData.getData())
                .put(KEY_DOWNLOAD_DATE, brandData.getDownloadDate().getTime())
                .toString()
                .getBytes(StandardCharsets.UTF_8);
    }
}
