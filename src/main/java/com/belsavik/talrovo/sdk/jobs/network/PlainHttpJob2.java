package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Like {@link PlainHttpJob}, but response header names are given in lower case, so that readers
 * such as EncryptMeHttpJob find them by their lower-case constants (e.g.
 * {@link NetworkConstants#ENCRYPTED_CONTENT_HEADER}).
 */
public class PlainHttpJob2 {

    @Nonnull
    private final PlatformHttpClient platformHttpClient;
    @Nonnull
    private final String url;
    @Nonnull
    private final HttpMethod method;
    @Nonnull
    private final Map<String, String> headers;
    @Nonnull
    private final Map<String, String> queryParameters;
    @Nonnull
    private final byte[] body;

    PlainHttpJob2(@Nonnull final PlatformHttpClient platformHttpClient,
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
            return new JobResult<>(null, result.getFailure());
        }
        final HttpResponse response = result.getSuccess();
        final Map<String, String> responseHeaders = new HashMap<>();
        for (Map.Entry<String, String> header : response.getResponseHeaders().entrySet()) {
            responseHeaders.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue());
        }
        return new JobResult<>(
                new HttpResponse(responseHeaders, response.getResponseBody(), response.getStatusCode()),
                null);
    }

    public static class Factory {

        @Nonnull
        private final PlatformHttpClient platformHttpClient;

        public Factory(@Nonnull final PlatformHttpClient platformHttpClient) {
            this.platformHttpClient = platformHttpClient;
        }

        @Nonnull
        public PlainHttpJob2 create(@Nonnull final String url,
                                    @Nonnull final HttpMethod method,
                                    @Nonnull final Map<String, String> headers,
                                    @Nonnull final Map<String, String> queryParameters,
                                    @Nonnull final byte[] body) {
            return new PlainHttpJob2(platformHttpClient, url, method, headers, queryParameters, body);
        }
    }
}
