/*
 * Loads the token file from encrypted file storage, decodes its bytes as UTF-8 and parses the JSON
 * into an AuthenticationToken with JsonConverter. Read failures and parse failures both come back
 * as AuthenticationTokenAccessError with code 900. The cause is either the storage failure or a
 * JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenFile;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the stored authentication token; a null success means no token is stored.
 */
public class GetAuthenticationTokenJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetAuthenticationTokenJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                                     @Nonnull final JsonConverter jsonConverter) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<AuthenticationToken> execute() {
        final Result<byte[]> result = fileStorage.getFileContents(
                AuthenticationTokenFile.FOLDER, AuthenticationTokenFile.FILENAME);
        if (result.hasFailed()) {
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    900, "Unexpected error.", result.getFailure()));
        }
        // Null contents are reported as a success with no token rather than as an error.
        // UpdateAuthenticationTokenJob, for one, reads that as nothing stored and changes nothing.
        if (result.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        try {
            // UTF-8 matches the encoding SaveAuthenticationTokenJob writes with, so a saved token
            // reads back the same.
            return new JobResult<>(jsonConverter.convert(
                    new String(result.getSuccess(), StandardCharsets.UTF_8), AuthenticationToken.class), null);
        } catch (JSONException e) {
            // A file that exists but holds JSON that cannot be parsed is an error, unlike a
            // missing file.
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    900, "Unexpected error.", new JsonError(e.getMessage())));
        }
    }
}
