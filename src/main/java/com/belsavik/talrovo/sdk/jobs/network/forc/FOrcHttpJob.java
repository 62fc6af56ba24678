/*
 * Sends authenticated requests to the payment host and turns the replies into job results. Every
 * public method funnels into send, which fetches the common headers and the MPG token, adds the
 * bearer, user and location headers, builds an https URL from host and path and hands everything
 * to the encrypting HTTP job. The makeRequest forms then pass that result through readBody, which
 * checks the status and pulls an error code out of a failed reply. Apart from its final
 * collaborators and host name the class keeps no state, so each call fetches headers and token
 * afresh.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.NetworkConstants;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Sends requests to the payment (FOrc) host with the common headers and the MPG token as bearer
 * token, through EncryptMeHttpJob, so a body can go encrypted and an encrypted reply is
 * decrypted. Purchase and top-up calls also name the user (JR-Email) and the last known location.
 * The makeRequest forms give the reply text of a 2xx reply and fail on any other status with an
 * {@link HttpError} whose description is the server's error code (or the reply text when it sent
 * none); the makePlainRequest forms give the reply whatever its status. A missing MPG token fails
 * with the purchase error "Could not get token".
 */
public class FOrcHttpJob {

    /**
     * Asked for the MPG token on every call; a failure here stops the request before anything is
     * sent.
     */
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final EncryptMeHttpJob encryptMeHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final String hostname;

    /**
     * Package-private so that the module in this package can build the job with the configured
     * host name.
     */
    FOrcHttpJob(@Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
                @Nonnull final CommonHeadersProvider commonHeadersProvider,
                @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
                @Nonnull final JsonConverter jsonConverter,
                @Nonnull final String hostname) {
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.jsonConverter = jsonConverter;
        this.hostname = hostname;
    }

    @Nonnull
    public JobResult<String> makeRequest(@Nonnull final HttpMethod method, @Nonnull final String path) {
        // No body: the empty string becomes a zero-length byte array, and no user or location
        // headers are added.
        return readBody(send(method, path, Collections.emptyMap(), "", false, null, null));
    }

    @Nonnull
    public JobResult<String> makeRequest(@Nonnull final HttpMethod method,
                                         @Nonnull final String path,
                                         @Nonnull final Map<String, String> queryParameters) {
        // The query parameters go to the HTTP job as given; the path itself carries no query
        // string.
        return readBody(send(method, path, queryParameters, "", false, null, null));
    }

    @Nonnull
    public JobResult<String> makeRequest(@Nonnull final HttpMethod method,
                                         @Nonnull final String path,
                                         @Nonnull final String body,
                                         @Nonnull final String userIdentifier,
                                         @Nullable final GeolocationData location) {
        // Adds the user and location headers but never asks for an encrypted body.
        return readBody(send(method, path, Collections.emptyMap(), body, false, userIdentifier, location));
    }

    @Nonnull
    public JobResult<String> makeRequest(@Nonnull final HttpMethod method,
                                         @Nonnull final String path,
                                         @Nonnull final String body,
                                         final boolean encryptBody,
                                         @Nullable final GeolocationData location) {
        // The only form that can ask for an encrypted body; it adds the location headers but no
        // user header.
        return readBody(send(method, path, Collections.emptyMap(), body, encryptBody, null, location));
    }

    @Nonnull
    public JobResult<HttpResponse> makePlainRequest(@Nonnull final HttpMethod method, @Nonnull final String path) {
        // Returns the response whatever its status code, so the caller must check the status
        // itself; only header, token or HTTP job failures come back as failures.
        return send(method, path, Collections.emptyMap(), "", false, null, null);
    }

    @Nonnull
    public JobResult<HttpResponse> makePlainRequest(@Nonnull final HttpMethod method,
                                                    @Nonnull final String path,
                                                    @Nonnull final String body) {
        return send(method, path, Collections.emptyMap(), body, false, null, null);
    }

    @Nonnull
    private JobResult<HttpResponse> send(@Nonnull final HttpMethod method,
                                         @Nonnull final String path,
                                         @Nonnull final Map<String, String> queryParameters,
                                         @Nonnull final String body,
                                         final boolean encryptBody,
                                         @Nullable final String userIdentifier,
                                         @Nullable final GeolocationData location) {
        // Header failures pass through unchanged, unlike token failures below, which are wrapped
        // in a PurchaseError.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        // Fetched only after the headers succeed, so a header failure is reported even when the
        // token is also missing.
        final JobResult<String> tokenResult = edgeAuthenticationTokenRepository.getMPGToken();
        if (tokenResult.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_COULD_NOT_GET_TOKEN,
                    PurchaseError.DESCRIPTION_COULD_NOT_GET_TOKEN, tokenResult.getFailure()));
        }
        // Map.put replaces existing entries, so any header added below overwrites a common header
        // of the same name.
        final Map<String, String> headers = headersResult.getSuccess();
        // The value is "Bearer " followed by the token; for example, token abc gives "Bearer abc".
        headers.put(NetworkConstants.AUTHORIZATION_HEADER, "Bearer " + tokenResult.getSuccess());
        if (userIdentifier != null) {
            headers.put(NetworkConstants.EMAIL_HEADER, userIdentifier);
        }
        // The four location headers are always set together; each value is String.valueOf of its
        // getter.
        if (location != null) {
            headers.put(NetworkConstants.GEOLOCATION_LAT_HEADER, String.valueOf(location.getLatitude()));
            headers.put(NetworkConstants.GEOLOCATION_LON_HEADER, String.valueOf(location.getLongitude()));
            headers.put(NetworkConstants.GEOLOCATION_ACCURACY_HEADER, String.valueOf(location.getAccuracy()));
            headers.put(NetworkConstants.GEOLOCATION_TIMESTAMP_HEADER, String.valueOf(location.getTimestamp()));
        }
        final String url = "https://" + hostname + "/" + path;
        // The body is encoded as UTF-8 here, and an empty body becomes zero bytes.
        return encryptMeHttpJob.execute(url, method, headers, queryParameters,
                body.getBytes(StandardCharsets.UTF_8), encryptBody);
    }

    @Nonnull
    private JobResult<String> readBody(@Nonnull final JobResult<HttpResponse> result) {
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final HttpResponse response = result.getSuccess();
        // Decoded before the status check because both the success and the error result need the
        // text.
        final String text = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // Integer division keeps the hundreds digit: 204 / 100 is 2 and succeeds, while 302 / 100
        // is 3 and 404 / 100 is 4, so any non-2xx status fails, redirects included.
        if (response.getStatusCode() / 100 == 2) {
            return new JobResult<>(text, null);
        }
        // The HttpError carries the status code together with the server's error code, or the raw
        // text when there is none.
        return new JobResult<>(null, new HttpError(response.getStatusCode(), serverErrorCode(text)));
    }

    @Nonnull
    private String serverErrorCode(@Nonnull final String text) {
        // If conversion throws JSONException, for instance on a body that is not JSON, the raw
        // text is used instead.
        try {
            final String errorCode = jsonConverter.convert(text, ApiError.class).getErrorCode();
            // A reply that parses but whose ApiError has a null error code also falls back to the
            // whole text.
            return errorCode == null ? text : errorCode;
        } catch (JSONException e) {
            return text;
        }
    }
}
