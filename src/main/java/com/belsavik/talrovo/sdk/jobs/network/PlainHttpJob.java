/*
 * Wraps one call to PlatformHttpClient.makeRequest with a fixed URL, method, headers, query
 * parameters and body, all given through the Factory. execute passes a transport failure through
 * unchanged. Otherwise it rebuilds the HttpResponse with each header name rewritten by
 * responseHeaderName, keeping the body and status. Each execute sends a new request, so one job
 * can be run more than once.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends one request as given through the platform HTTP client. Any reply that arrives is a
 * success whatever its status, so callers read the status themselves; only a transport failure
 * fails the job. Response header names, which HTTP treats without case, are given in their
 * conventional spelling, e.g. "Last-Modified".
 */
public class PlainHttpJob {

    @Nonnull
    private final PlatformHttpClient platformHttpClient;
    @Nonnull
    private final String url;
    @Nonnull
    private final HttpMethod method;
    /**
     * Held by reference, not copied, so changes to the map before execute go into the request.
     */
    @Nonnull
    private final Map<String, String> headers;
    @Nonnull
    private final Map<String, String> queryParameters;
    /**
     * Required to be non-null; an empty array stands for no body, as in the GET built by
     * GetMainMessageUseCase.
     */
    @Nonnull
    private final byte[] body;

    PlainHttpJob(@Nonnull final PlatformHttpClient platformHttpClient,
                 @Nonnull final String url,
                 @Nonnull final HttpMethod method,
                 @Nonnull final Map<String, String> headers,
                 @Nonnull final Map<String, String> queryParameters,
                 @Nonnull final byte[] body) {
        this.platformHttpClient = platformHttpClient;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.body = body;
    }

    @Nonnull
    public JobResult<HttpResponse> execute() {
        final Result<HttpResponse> result =
                platformHttpClient.makeRequest(url, method, headers, queryParameters, body);
        if (result.hasFailed()) {
            // Passed on as is, with no wrapping.
            return new JobResult<>(null, result.getFailure());
        }
        final HttpResponse response = result.getSuccess();
        // Names that differ only in case fold to one key, e.g. "etag" and "ETag" both become
        // "Etag", and the entry met last in the map's iteration order is kept.
        final Map<String, String> responseHeaders = new HashMap<>();
        for (Map.Entry<String, String> header : response.getResponseHeaders().entrySet()) {
            responseHeaders.put(responseHeaderName(header.getKey()), header.getValue());
        }
        // A new response, so the platform response's own header map is left untouched.
        return new JobResult<>(
                new HttpResponse(responseHeaders, response.getResponseBody(), response.getStatusCode()),
                null);
    }

    /**
     * "last-modified" and "LAST-MODIFIED" both give "Last-Modified".
     */
    @Nonnull
    String responseHeaderName(@Nonnull final String name) {
        // Upper- and lower-casing a char keeps the length, so the builder never grows.
        final StringBuilder builder = new StringBuilder(name.length());
        boolean wordStart = true;
        for (char c : name.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Only a hyphen starts a new word: "x-API-key" gives "X-Api-Key", while "content_type"
            // gives "Content_type".
            wordStart = c == '-';
        }
        return builder.toString();
    }

    /**
     * Holds the platform client so callers supply only the request's parts.
     */
    public static class Factory {

        @Nonnull
        private final PlatformHttpClient platformHttpClient;

        public Factory(@Nonnull final PlatformHttpClient platformHttpClient) {
            this.platformHttpClient = platformHttpClient;
        }

        @Nonnull
        public PlainHttpJob create(@Nonnull final String url,
                                   @Nonnull final HttpMethod method,
                                   @Nonnull final Map<String, String> headers,
                                   @Nonnull final Map<String, String> queryParameters,
                                   @Nonnull final byte[] body) {
            return new PlainHttpJob(platformHttpClient, url, method, headers, queryParameters, body);
        }
    }
}
