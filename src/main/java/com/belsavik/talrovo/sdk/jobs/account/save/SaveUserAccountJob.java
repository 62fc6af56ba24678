/*
 * Turns one UserAccount into JSON and writes it as UTF-8 bytes to the fixed folder and filename in
 * encrypted file storage. Two things can fail: the JSON conversion and the storage write. Both
 * return the same StorageError save-failed code and description, with the original error as its
 * cause. The Factory holds the shared storage and converter, and create binds each new job to one
 * account.
 */
package com.belsavik.talrovo.sdk.jobs.account.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.UserAccountFile;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Saves the logged-in user's account, replacing the one saved before.
 */
public class SaveUserAccountJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * This is set once when the job is built, so each run saves this same account again.
     */
    @Nonnull
    private final UserAccount userAccount;

    /**
     * The constructor is package-private, so code outside this package builds the job through
     * Factory.create.
     */
    SaveUserAccountJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                       @Nonnull final JsonConverter jsonConverter,
                       @Nonnull final UserAccount userAccount) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
        this.userAccount = userAccount;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // This is declared outside the try so the storage write below can use it; the catch
        // returns, so the value is always set once past the try.
        final String json;
        try {
            json = jsonConverter.convert(userAccount);
        } catch (JSONException e) {
            // Only the exception message is kept in the JsonError, not the exception itself.
            // Nothing is written when conversion fails, so the account file saved earlier stays as
            // it was.
            return notifyError(new JsonError(e.getMessage()));
        }
        // The charset is given explicitly so the saved bytes do not depend on the platform's
        // default encoding.
        final Result<Void> result = fileStorage.saveFileContents(
                UserAccountFile.FOLDER, UserAccountFile.FILENAME, json.getBytes(StandardCharsets.UTF_8));
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        return new JobResult<>(null, null);
    }

    /**
     * The cause is a JsonError or a storage Result failure, and it is the only way a caller can
     * tell the two cases apart.
     */
    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        return new JobResult<>(null, new StorageError(
                StorageError.CODE_SAVE_DATA_FAILED, StorageError.DESCRIPTION_SAVE_DATA_FAILED, cause));
    }

    /**
     * Builds a save job for one account, over the shared storage and converter.
     */
    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage fileStorage;
        @Nonnull
        private final JsonConverter jsonConverter;

        public Factory(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                       @Nonnull final JsonConverter jsonConverter) {
            this.fileStorage = fileStorage;
            this.jsonConverter = jsonConverter;
        }

        /**
         * Each call returns a new job. Jobs share only the storage and converter passed to the
         * Factory.
         */
        @Nonnull
        public SaveUserAccountJob create(@Nonnull final UserAccount userAccount) {
            return new SaveUserAccountJob(fileStorage, jsonConverter, userAccount);
        }
    }
}
