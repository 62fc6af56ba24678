/*
 * Reads and writes the ticket face metadata as a JSON file in the brand data folder of encrypted
 * storage, using the JsonConverter in both directions with UTF-8 text. Reading separates three
 * outcomes: a storage failure passed on as is, an absent file reported as data not existing in
 * file storage, and content that will not parse. Reads and writes both turn JSON errors into the
 * same unexpected-error brand data error.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.TicketFaceMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Keeps the ticket face metadata in the brand data folder.
 */
public class TicketFaceMetadataStore {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public TicketFaceMetadataStore(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Fails when no metadata was saved yet, as well as when it cannot be read.
     */
    @Nonnull
    public JobResult<TicketFaceMetadata> getTicketFaceMetadata() {
        final Result<byte[]> readResult = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(), BrandDataFileNames.getTicketFaceMetadataFileName());
        if (readResult.hasFailed()) {
            return new JobResult<>(null, readResult.getFailure());
        }
        if (readResult.getSuccess() == null) {
            // This code lets callers tell metadata that was never saved apart from a storage
            // failure.
            return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE));
        }
        try {
            return new JobResult<>(jsonConverter.convert(
                    new String(readResult.getSuccess(), StandardCharsets.UTF_8), TicketFaceMetadata.class), null);
        } catch (JSONException e) {
            return notifyJsonError(e);
        }
    }

    @Nonnull
    public JobResult<Void> saveTicketFaceMetadata(@Nonnull final TicketFaceMetadata ticketFaceMetadata) {
        final byte[] contents;
        try {
            // The model is serialised before storage is touched, so a model that cannot be
            // converted leaves any previously saved file unchanged.
            contents = jsonConverter.convert(ticketFaceMetadata).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return notifyJsonError(e);
        }
        final Result<Void> saveResult = platformEncryptedFileStorage.saveFileContents(
                Folder.getBrandDataFolderName(), BrandDataFileNames.getTicketFaceMetadataFileName(), contents);
        if (saveResult.hasFailed()) {
            return new JobResult<>(null, saveResult.getFailure());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private static <T> JobResult<T> notifyJsonError(@Nonnull final JSONException e) {
        // Generic so that both the read and the write can return it. It uses code 900 with
        // "Unexpected error." instead of a named constant, and keeps the parser's message as a
        // JsonError cause.
        return new JobResult<>(null, new BrandDataError(900, "Unexpected error.", new JsonError(e.getMessage())));
    }
}
