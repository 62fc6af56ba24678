/*
 * Loads the account JSON from encrypted file storage and converts it into a UserAccount with
 * JsonConverter. Storage failures and parse failures both come back as a StorageError with the
 * get-data code, with the original error kept as its cause.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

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
 * Reads the saved user account; the success is null when no account is saved.
 */
public class GetUserAccountJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetUserAccountJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                             @Nonnull final JsonConverter jsonConverter) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<UserAccount> execute() {
        // This reads the same folder and file name that DeleteUserAccountJob removes.
        final Result<byte[]> result = fileStorage.getFileContents(UserAccountFile.FOLDER, UserAccountFile.FILENAME);
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        // A successful read with no contents passes through as a successful null, not as an error.
        if (result.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        try {
            // The stored bytes are decoded as UTF-8 before conversion. A JSONException from the
            // converter ends up as the cause of the StorageError.
            return new JobResult<>(jsonConverter.convert(
                    new String(result.getSuccess(), StandardCharsets.UTF_8), UserAccount.class), null);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<UserAccount> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        // Both failure paths share one code and one description; only the cause differs.
        return new JobResult<>(null, new StorageError(
                StorageError.CODE_GET_DATA_FAILED, StorageError.DESCRIPTION_READ_FILE_FAILED, cause));
    }
}
