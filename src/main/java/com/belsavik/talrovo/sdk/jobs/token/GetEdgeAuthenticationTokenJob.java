/*
 * Fetches a new token from the token service for one of four fixed service names, with no caching
 * here. Each getter passes its service name to one shared routine. That routine builds a request
 * with the factory, runs the client's HTTP job and waits for its JobResult. It returns either the
 * token from the response body or a TokenError, so failures come back as results and are not
 * thrown.
 */
package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.api.broker.token.TokensClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.token.TokenError;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.internal.models.token.TokensResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class GetEdgeAuthenticationTokenJob {

    static final String MPG_SERVICE_NAME = "mpg";

    private static final String DATA_SERVICE_NAME = "data";
    private static final String ETA_SERVICE_NAME = "eta";
    private static final String AEG_SERVICE_NAME = "aeg";

    @Nonnull
    private final TokensRequest.Factory tokensRequestFactory;
    @Nonnull
    private final TokensClient tokensClient;

    GetEdgeAuthenticationTokenJob(
        @Nonnull final TokensRequest.Factory tokensRequestFactory,
        @Nonnull final TokensClient tokensClient) {
        this.tokensRequestFactory = tokensRequestFactory;
        this.tokensClient = tokensClient;
    }

    @Nonnull
    JobResult<String> getDataToken() {
        return getTokenForService(DATA_SERVICE_NAME);
    }

    @Nonnull
    JobResult<String> getMPGToken() {
        return getTokenForService(MPG_SERVICE_NAME);
    }

    @Nonnull
    JobResult<String> getETAToken() {
        return getTokenForService(ETA_SERVICE_NAME);
    }

    @Nonnull
    JobResult<String> getAEGToken() {
        return getTokenForService(AEG_SERVICE_NAME);
    }

    @Nonnull
    private JobResult<String> getTokenForService(@Nonnull final String serviceName) {
        final TokensRequest tokensRequest = tokensRequestFactory.create(serviceName);
        // The JobResult is read right after execute returns, so the calling thread waits for the
        // request to finish.
        final JobResult<TokensResponse> tokensResponseJobResult = tokensClient.getHttpJob(tokensRequest).execute();
        if (tokensResponseJobResult.hasFailed()) {
            // The client's failure is kept as the cause inside the returned TokenError, so callers
            // can still reach the underlying network error through it.
            return notifyError(
                200,
                "Underlying network error.",
                tokensResponseJobResult.getFailure());
        } else {
            final TokensResponse tokensResponse = tokensResponseJobResult.getSuccess();
            // A response that has no body is reported as an error, not returned as a successful
            // null token.
            if (tokensResponse.getBody() != null) {
                return new JobResult<>(tokensResponse.getBody().getToken(), null);
            } else {
                return notifyError(
                    TokenError.CODE_TOKEN_RESPONSE_JSON_HAS_MISSING_BODY_FIELD,
                    "Token response json has missing body field");
            }
        }
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull final Integer errorCode, @Nonnull final String description) {
        // Used when there is no underlying error to wrap; it passes null as the cause.
        return notifyError(errorCode, description, null);
    }

    @Nonnull
    private JobResult<String> notifyError(
        @Nonnull final Integer errorCode,
        @Nonnull final String description,
        @Nullable final Error error) {
        // Every failure path in this class ends here, so a failed result always has a null success
        // value and a TokenError as its failure.
        final TokenError tokenError = new TokenError(errorCode, description, error);
        return new JobResult<>(null, tokenError);
    }
}
