/*
 * Performs authenticated GET requests against a data-store endpoint for one host and brand.
 * makeRequest fetches a data token, takes the common headers, adds an Authorization header, builds
 * the versioned URL and runs a PlainHttpJob with an empty body. Each failure along that path is
 * wrapped in the same DataStoreError, so callers get a JobResult holding either the response or
 * that error.
 */
package com.belsavik.talrovo.sdk.jobs.network.datastore;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.datastore.DataStoreError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.util.Map;

import javax.annotation.Nonnull;

public class DataStoreHttpJob {

    @Nonnull private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull private final String hostname;
    @Nonnull private final String brandId;
    @Nonnull private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull private final PlainHttpJob.Factory plainHttpJobFactory;

    DataStoreHttpJob(
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final String hostname,
            @Nonnull final String brandId
    ) {
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.hostname = hostname;
        this.brandId = brandId;
    }

    /**
     * Makes a request to the DS.
     *
     * @param path path
     * @param queryParameters query parameters
     * @param version api version
     * @return http response
     */
    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull final String path,
            @Nonnull final Map<String, String> queryParameters,
            @Nonnull final String version
    ) {
        // The token comes first; if it fails, no headers are requested and no network call is
        // made.
        final JobResult<String> tokenJobsResult =
                edgeAuthenticationTokenRepository.getDataToken();

        if (tokenJobsResult.hasFailed()) {
            return notifyError(tokenJobsResult.getFailure());
        }

        // Uses the HTTP bearer scheme: a token "abc" becomes the header value "Bearer abc".
        final String bearerToken = "Bearer " + tokenJobsResult.getSuccess();

        final JobResult<Map<String, String>> headersJobResult = commonHeadersProvider.provide();

        if (headersJobResult.hasFailed()) {
            return notifyError(headersJobResult.getFailure());
        }

        final Map<String, String> headers = headersJobResult.getSuccess();
        // Written into the map returned by the headers provider, replacing any Authorization entry
        // it already held.
        headers.put("Authorization", bearerToken);

        String url = "https://" + hostname + "/edge/data/v" + version + "/" + brandId;

        // Keeps exactly one slash between brand and path whether or not the caller's path starts
        // with one.
        if (path.startsWith("/")) {
            url += path;
        } else {
            url += "/" + path;
        }

        // The query map goes to the HTTP job as given; the body is a zero-length byte array.
        final JobResult<HttpResponse> httpResponse = plainHttpJobFactory
                .create(
                        url,
                        HttpMethod.GET,
                        headers,
                        queryParameters,
                        new byte[0]
                )
                .execute();

        if (httpResponse.hasFailed()) {
            return notifyError(httpResponse.getFailure());
        }

        return httpResponse;
    }

    @Nonnull
    private JobResult<HttpResponse> notifyError(@Nonnull final Error error) {
        return new JobResult<>(null, new DataStoreError(200, error));
    }
}
