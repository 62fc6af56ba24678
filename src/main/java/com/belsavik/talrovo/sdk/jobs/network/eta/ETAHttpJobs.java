/*
 * Public facade over ETAHttpJob that maps each account, token or stored-value operation to a fixed
 * path, HTTP method and API version, then forwards the call. Identifiers are concatenated into the
 * path as given, and every result is the JobResult returned by ETAHttpJob.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAHttpJobs {

    @Nonnull private final ETAHttpJob etaHttpJob;

    ETAHttpJobs(
            @Nonnull final ETAHttpJob etaHttpJob
    ) {
        this.etaHttpJob = etaHttpJob;
    }

    @Nonnull
    public JobResult<HttpResponse> associateSmartCard(
            @Nonnull final String accountId,
            @Nonnull final String requestBody
    ) {
        // Sent as PUT under API v3; accountId "42" gives the path
        // "/account/42/associatesmartcard".
        final String path = "/account/" + accountId + "/associatesmartcard";
        final String apiVersion = "v3";
        return etaHttpJob.makeRequest(apiVersion, HttpMethod.PUT, path, requestBody);
    }

    @Nonnull
    public JobResult<HttpResponse> enrolBarcodeToken(
            @Nonnull final String accountId,
            @Nonnull final String enrolBarcodeRequestBody
    ) {
        final String path = "/account/" + accountId + "/barcode";
        // Same path as getBarcode but POST under v2, so the two calls differ only by method and
        // version.
        final String apiVersion = "v2";
        return etaHttpJob.makeRequest(
                apiVersion,
                HttpMethod.POST,
                path,
                enrolBarcodeRequestBody
        );
    }

    @Nonnull
    public JobResult<HttpResponse> getAllAccountTokens(@Nonnull final String accountId) {
        final String path = "/account/" + accountId + "/tokens";
        final String apiVersion = "v1";
        // GET calls pass an empty body, which becomes a zero-length byte array downstream.
        return etaHttpJob.makeRequest(apiVersion, HttpMethod.GET, path, "");
    }

    @Nonnull
    public JobResult<HttpResponse> getBarcode(
            @Nonnull final String accountId,
            @Nullable final Long issueVersion
    ) {
        // issueVersion 7 yields "?issueVersion=7"; a null version yields "", which the URL builder
        // still prefixes with "?".
        final String queryParameters = (issueVersion != null)
                ? String.format("?issueVersion=%d", issueVersion)
                : "";

        final String path = "/account/" + accountId + "/barcode";
        final String apiVersion = "v1";

        return etaHttpJob.makeRequest(apiVersion, HttpMethod.GET, path, "", queryParameters);
    }

    @Nonnull
    public JobResult<HttpResponse> getStoredValueInfo(@Nonnull final String svaId) {
        // Keyed by the stored-value id, so the path starts with "/sva/" instead of "/account/".
        final String path = "/sva/" + svaId + "/balance";
        final String apiVersion = "v1";
        return etaHttpJob.makeRequest(apiVersion, HttpMethod.GET, path, "");
    }

    @Nonnull
    public JobResult<HttpResponse> updateTokenLabel(
            @Nonnull final String accountId,
            @Nonnull final String tokenId,
            @Nonnull final String requestBody
    ) {
        // tokenId "t1" under account "42" gives "/account/42/token/t1/label", sent as PUT under
        // v1.
        final String path = "/account/" + accountId + "/token/" + tokenId + "/label";
        final String apiVersion = "v1";
        return etaHttpJob.makeRequest(apiVersion, HttpMethod.PUT, path, requestBody);
    }
}
