/*
 * Makes one POST for an InComm barcode. It gets the common headers, serialises the request to
 * UTF-8 JSON and sends it with a plain HTTP job to the given URL, with an empty map as the
 * factory's fourth argument. The reply body is decoded before the status is checked, so a failing
 * reply can carry its text in the error. Header, serialisation, transport and parse failures each
 * return early in a JobResult with a null success.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Posts an InComm barcode request to the URL that the InComm cash payment option names and reads
 * the barcode and its expiry from the reply. A reply other than 2xx fails with an
 * {@link HttpError} of its status.
 */
public class GetInCommBarcodePayloadJob {

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;

    GetInCommBarcodePayloadJob(@Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
                               @Nonnull final JsonConverter jsonConverter,
                               @Nonnull final CommonHeadersProvider commonHeadersProvider) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.commonHeadersProvider = commonHeadersProvider;
    }

    @Nonnull
    public JobResult<InCommBarcodeResponse> getIncommBarcodePayload(
            @Nonnull final InCommBarcodeRequest request,
            @Nonnull final String url) {
        // Headers come first, so when they fail no body is built and nothing is sent.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }

        final byte[] body;
        try {
            // A JSONException during serialisation becomes a JsonError instead of propagating.
            body = jsonConverter.convert(request).getBytes(StandardCharsets.UTF_8);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }

        final JobResult<HttpResponse> httpResult = plainHttpJobFactory
                .create(url, HttpMethod.POST, headersResult.getSuccess(), Collections.emptyMap(), body)
                .execute();
        if (httpResult.hasFailed()) {
            return new JobResult<>(null, httpResult.getFailure());
        }

        final HttpResponse response = httpResult.getSuccess();
        // Decoded before the status check so the error path can carry the body text.
        final String text = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // Integer division groups statuses by hundreds: 204 / 100 is 2 and passes, while 302 / 100
        // is 3 and fails.
        if (response.getStatusCode() / 100 != 2) {
            return new JobResult<>(null, new HttpError(response.getStatusCode(), text));
        }
        try {
            // A 2xx body that does not parse as the response type gives a JsonError, not an
            // HttpError.
            return new JobResult<>(jsonConverter.convert(text, InCommBarcodeResponse.class), null);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
