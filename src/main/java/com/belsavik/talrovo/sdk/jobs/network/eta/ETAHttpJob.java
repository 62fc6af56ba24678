/*
 * Sends authenticated requests to ETA endpoints for one host and brand. makeRequest gets the
 * common headers, then an ETA token, adds it as a bearer Authorization header, builds the URL with
 * ETAUrlBuilder and executes a PlainHttpJob2 with the UTF-8 encoded body. Failures before the
 * network call become ETAHttpError code 900, while a failed HTTP job becomes code 200.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.ETAHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

class ETAHttpJob {

    @Nonnull private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull private final String host;
    @Nonnull private final String brandId;

    ETAHttpJob(
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
            @Nonnull final String host,
            @Nonnull final String brandId
    ) {
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.host = host;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull final String apiVersion,
            @Nonnull final HttpMethod httpMethod,
            @Nonnull final String path,
            @Nonnull final String requestBody,
            @Nonnull final String queryParameters
    ) {
        // Headers are fetched before the token, so a header failure returns before any token is
        // requested.
        final JobResult<Map<String, String>> jobResult = commonHeadersProvider.provide();
        if (jobResult.hasFailed()) {
            return notifyUnexpectedError(jobResult.getFailure());
        }

        final Map<String, String> headers = jobResult.getSuccess();

        final JobResult<String> tokenJobResult =
                edgeAuthenticationTokenRepository.getETAToken();

        if (tokenJobResult.hasFailed()) {
            return notifyUnexpectedError(tokenJobResult.getFailure());
        }

        final String bearerToken = "Bearer " + tokenJobResult.getSuccess();
        // Added to the provider's map, replacing any Authorization entry already present.
        headers.put("Authorization", bearerToken);

        // The query travels as a ready-made string inside the URL: "?issueVersion=3" is appended
        // as is, while "" still gains a leading "?" from the builder.
        final String url = new ETAUrlBuilder()
                .setHostname(host)
                .setBrandId(brandId)
                .setApiVersion(apiVersion)
                .setPath(path)
                .setQueryParameters(queryParameters)
                .build();

        // The parameter map given to the HTTP job is always empty because the query is already in
        // the URL; an empty requestBody becomes a zero-length byte array.
        final JobResult<HttpResponse> httpJobsResponse = plainHttpJobFactory
                .create(
                        url,
                        httpMethod,
                        headers,
                        Collections.emptyMap(),
                        requestBody.getBytes(StandardCharsets.UTF_8)
                )
                .execute();

        if (httpJobsResponse.hasFailed()) {
            return notifyHttpError(httpJobsResponse.getFailure());
        }

        return new JobResult<>(httpJobsResponse.getSuccess(), null);
    }

    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull final String apiVersion,
            @Nonnull final HttpMethod httpMethod,
            @Nonnull final String path,
            @Nonnull final String requestBody
    ) {
        // Passes an empty query string, which ETAUrlBuilder treats as present rather than absent.
        return makeRequest(apiVersion, httpMethod, path, requestBody, "");
    }

    @Nonnull
    private JobResult<HttpResponse> notifyUnexpectedError(@Nonnull final Error error) {
        return new JobResult<>(
                null,
                new ETAHttpError(900, "Unexpected error.", error)
        );
    }

    @Nonnull
    private JobResult<HttpResponse> notifyHttpError(@Nonnull final Error error) {
        return new JobResult<>(
                null,
                new ETAHttpError(200, "Underlying network error.", error)
        );
    }
}
