/*
 * Sends the create, list, update and delete calls for an account's autoloads through the injected
 * HTTP job and turns each reply into a JobResult. Each public method builds a path under
 * /accounts/{accountId}/autoloads, serializes any request body with the JSON converter, and hands
 * off to makeRequest. makeRequest accepts exactly one status code per operation. Any other status
 * has its body parsed as an ApiError and mapped by the error mapper. JSON failures in either
 * direction come back as an AutoloadsError wrapping a JsonError. The class holds no mutable state,
 * only its three injected collaborators.
 */
package com.belsavik.talrovo.sdk.jobs.network.aeg;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadUpdateRequestBody;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CreateAutoloadRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class AutoloadsHttpJobs {

    @Nonnull
    private final AEGHttpJob aegHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final AutoloadsHttpErrorMapper autoloadsHttpErrorMapper;

    AutoloadsHttpJobs(@Nonnull AEGHttpJob aegHttpJob,
                      @Nonnull JsonConverter jsonConverter,
                      @Nonnull AutoloadsHttpErrorMapper autoloadsHttpErrorMapper) {
        this.aegHttpJob = aegHttpJob;
        this.jsonConverter = jsonConverter;
        this.autoloadsHttpErrorMapper = autoloadsHttpErrorMapper;
    }

    @Nonnull
    public JobResult<Void> createAutoload(@Nonnull final String accountId,
                                          @Nonnull final CreateAutoloadRequest createAutoloadRequest) {
        final String url = "/accounts/" + accountId + "/autoloads";

        try {
            // Serialization sits inside the try, so a request that can't be converted returns a
            // JSON error before any network call is made.
            final String body = jsonConverter.convert(createAutoloadRequest);
            // Only status 201 counts as success; any other status, including 200, goes through the
            // error mapper. The body of a successful reply is ignored.
            final JobResult<String> response = makeRequest(url, HttpMethod.POST, body, 201);
            if (response.hasFailed()) {
                return notifyError(response.getFailure());
            }

            // Success carries neither a value nor a failure, so callers must test hasFailed rather
            // than checking for a null success value.
            return new JobResult<>(null, null);

        } catch (JSONException exception) {
            return notifyJsonError(exception);
        }
    }

    /**
     * Makes a request to the `/accounts/{accountId}/autoloads` endpoint.
     */
    @Nonnull
    public JobResult<GetAutoloadsResponse> getAutoloads(@Nonnull String accountId) {
        final String url = "/accounts/" + accountId + "/autoloads";

        // GET sends no body, and only status 200 counts as success.
        final JobResult<String> response = makeRequest(url, HttpMethod.GET, null, 200);
        if (response.hasFailed()) {
            return new JobResult<>(null, response.getFailure());
        }

        final GetAutoloadsResponse getAutoloadsResponse;
        try {
            // The success string here is the UTF-8 decoded body produced by makeRequest.
            getAutoloadsResponse = jsonConverter.convert(response.getSuccess(), GetAutoloadsResponse.class);
        } catch (JSONException exception) {
            return notifyJsonError(exception);
        }

        return new JobResult<>(getAutoloadsResponse, null);
    }

    @Nonnull
    public JobResult<AutoloadInternal> updateAutoload(@Nonnull final String accountId,
                                                      @Nonnull final String autoloadId,
                                                      @Nonnull final AutoloadUpdateRequestBody autoloadUpdateRequestBody) {
        final String url = "/accounts/" + accountId + "/autoloads/" + autoloadId;

        try {
            final String body = jsonConverter.convert(autoloadUpdateRequestBody);

            // PATCH expects 200, and the reply body is parsed as the updated autoload. A parse
            // failure of that reply lands in the same catch as a serialization failure of the
            // request.
            final JobResult<String> response = makeRequest(url, HttpMethod.PATCH, body, 200);
            if (response.hasFailed()) {
                return notifyError(response.getFailure());
            }

            final AutoloadInternal autoloadInternal = jsonConverter.convert(response.getSuccess(), AutoloadInternal.class);
            return new JobResult<>(autoloadInternal, null);
        } catch (JSONException exception) {
            return notifyJsonError(exception);
        }
    }

    @Nonnull
    public JobResult<Void> deleteAutoload(@Nonnull final String accountId,
                                          @Nonnull final String autoloadId) {
        final String url = "/accounts/" + accountId + "/autoloads/" + autoloadId;

        // Doesn't care about body, only status code
        final JobResult<String> response = makeRequest(url, HttpMethod.DELETE, null, 204);
        if (response.hasFailed()) {
            return notifyError(response.getFailure());
        }

        return new JobResult<>(null, null);
    }

    /**
     * Transport failures from the HTTP job are passed on unchanged. Otherwise the body is decoded
     * as UTF-8 and the status is compared to expectedStatusCode exactly. For example, a DELETE
     * expecting 204 that gets 404 has its body parsed as an ApiError and becomes mapHttpError(404,
     * errorCode). If that error body isn't valid JSON, the caller gets a JSON error instead of a
     * mapped one.
     */
    @Nonnull
    private JobResult<String> makeRequest(@Nonnull final String url,
                                          @Nonnull final HttpMethod method,
                                          @Nullable final String body,
                                          final int expectedStatusCode) {
        final JobResult<HttpResponse> response = aegHttpJob.makeRequest(method, url, body);
        if (response.hasFailed()) {
            return notifyError(response.getFailure());
        }

        int statusCode = response.getSuccess().getStatusCode();
        byte[] bytesBody = response.getSuccess().getResponseBody();
        final String responseBody = new String(bytesBody, StandardCharsets.UTF_8);

        if (statusCode != expectedStatusCode) {
            final ApiError apiError;
            try {
                apiError = jsonConverter.convert(responseBody, ApiError.class);
            } catch (JSONException exception) {
                return notifyJsonError(exception);
            }
            return notifyError(autoloadsHttpErrorMapper.mapHttpError(statusCode, apiError.getErrorCode()));
        }

        return new JobResult<>(responseBody, null);
    }

    @Nonnull
    private <T> JobResult<T> notifyError(@Nonnull final Error error) {
        return new JobResult<>(null, error);
    }

    @Nonnull
    private <T> JobResult<T> notifyJsonError(@Nonnull final Exception exception) {
        // Only the exception's message is kept in the JsonError. The exception itself is not
        // carried on.
        final JsonError jsonError = new JsonError(exception.getMessage());
        final AutoloadsError autoloadsError = new AutoloadsError(200, "Underlying network error.", jsonError);
        return new JobResult<>(null, autoloadsError);
    }
}
