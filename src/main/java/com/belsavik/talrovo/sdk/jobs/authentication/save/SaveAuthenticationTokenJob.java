/*
 * Serialises the token to JSON with JsonConverter, encodes it as UTF-8 and writes it to the token
 * file in encrypted file storage.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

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
 * Stores the authentication token, replacing any stored one.
 */
public class SaveAuthenticationTokenJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveAuthenticationTokenJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                                      @Nonnull final JsonConverter jsonConverter) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final AuthenticationToken authenticationToken) {
        final String json;
        try {
            // A token that cannot be turned into JSON is never written, so whatever is stored
            // stays as it was.
            json = jsonConverter.convert(authenticationToken);
        } catch (JSONException e) {
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    900, "Unexpected error.", new JsonError(e.getMessage())));
        }
        // This uses the same folder and filename as the get and delete token jobs, which is why a
        // save replaces the stored token and a later read returns it.
        final Result<Void> result = fileStorage.saveFileContents(AuthenticationTokenFile.FOLDER,
                AuthenticationTokenFile.FILENAME, json.getBytes(StandardCharsets.UTF_8));
        if (result.hasFailed()) {
            // Wrapped the same way as a JSON failure: code 900, with the storage failure as the
            // cause.
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    900, "Unexpected error.", result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
