/*
 * Splits a token on dots, Base64-decodes the middle part as UTF-8 and parses it into a JSONObject.
 * Malformed input becomes a failed JobResult instead of an exception.
 */
package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the claims of a JSON Web Token: the JSON object in its second, Base64url part. The
 * signature is not checked; the server that issued the token does that.
 */
public class JWTTokenParser {

    @Nonnull
    private final Base64.Decoder base64Decoder;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public JWTTokenParser(@Nonnull final Base64.Decoder base64Decoder,
                          @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.base64Decoder = base64Decoder;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<JSONObject> getJSONObject(@Nonnull final String token) {
        // split takes a regex, hence the escaped dot. It also drops trailing empty strings, so
        // "a.b." yields 2 parts and is rejected.
        final String[] parts = token.split("\\.");
        try {
            if (parts.length != 3) {
                throw new IllegalArgumentException("A JWT has 3 parts, this one has " + parts.length);
            }
            final String claims = new String(base64Decoder.decode(parts[1]), StandardCharsets.UTF_8);
            return new JobResult<>(new JSONObject(claims), null);
        } catch (IllegalArgumentException | JSONException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }
    }
}
