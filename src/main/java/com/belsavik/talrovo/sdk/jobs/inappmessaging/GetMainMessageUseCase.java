/*
 * Fetches the brand's main message in one call. getMainMessage gets the common headers, builds the
 * messaging URL from the host and brand, and sends a GET through a PlainHttpJob. It then reads the
 * "message" field of the JSON reply. The first failing step ends the call with its own failure:
 * headers, transport, an unexpected status, or a parse error.
 */
package com.belsavik.talrovo.sdk.jobs.inappmessaging;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the brand's main in-app message, the one the app shows first, from the in-app
 * messaging service.
 */
public class GetMainMessageUseCase {

    /**
     * The field of the JSON reply that holds the message text.
     */
    private static final String KEY_MESSAGE = "message";

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final String brandId;

    /**
     * Package-private; InAppMessagingModule is where instances are made.
     */
    GetMainMessageUseCase(
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final String hostname,
            @Nonnull final String brandId) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.hostname = hostname;
        this.brandId = brandId;
    }

    /**
     * The message text, or a null success when the brand has no main message (the service answers
     * 404, or its reply has no message). Any other status fails with an HttpError of that status.
     */
    @Nonnull
    public JobResult<String> getMainMessage() {
        // Headers come first, so when the local environment info cannot be read, no request is
        // sent.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }

        // The host and brand id are placed into the URL as given, without encoding.
        final String url = "https://" + hostname + "/edge/in-app-messaging/" + brandId + "/messages/main";
        // No query parameters and an empty body, which the HTTP job requires to be non-null.
        final JobResult<HttpResponse> responseResult = plainHttpJobFactory.create(
                url,
                HttpMethod.GET,
                headersResult.getSuccess(),
                Collections.emptyMap(),
                new byte[0]
        ).execute();
        if (responseResult.hasFailed()) {
            return new JobResult<>(null, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // Decoded before the status checks, so a failing status can carry the body text in its
        // HttpError.
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // A 404 means the brand has no main message, so it is a success with no value, not an
        // error.
        if (response.getStatusCode() == HttpError.CODE_NOT_FOUND) {
            return new JobResult<>(null, null);
        }
        // Only exactly 200 counts as success; a 201 or 204 fails with an HttpError carrying that
        // status and the body.
        if (response.getStatusCode() != 200) {
            return new JobResult<>(null, new HttpError(response.getStatusCode(), body));
        }
        try {
            final JSONObject message = new JSONObject(body);
            // A body that is not a JSON object throws JSONException and is caught below; isNull is
            // true both when the key is absent and when it holds JSON null.
            return new JobResult<>(message.isNull(KEY_MESSAGE) ? null : message.getString(KEY_MESSAGE), null);
        } catch (JSONException e) {
            // Only the exception's message is kept, not the exception itself.
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
