/*
 * Fetches the logged-in user's account tokens over HTTP and turns them into an AccountTokensInfo.
 * getAccountTokensInfo delegates to getTokensResponse, which checks the entitlement and then the
 * login status. It then calls ETAHttpJobs with the account id, requires HTTP status 200 and parses
 * the body as a GetTokensResponse through JsonConverter. Any failure ends that path and comes back
 * as an AccountBasedTicketingError inside a JobResult. Only a parsed response reaches
 * AccountTokensInfoFactory.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Use case to allow a user to retrieve the {@link AccountTokensInfo} information. This contains the tokens
 * that the user has.
 */
public class GetAccountTokensInfoUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final ETAHttpJobs etaHttpJobs;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final AccountTokensInfoFactory accountTokensInfoFactory;

    GetAccountTokensInfoUseCase(
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final ETAHttpJobs etaHttpJobs,
        @Nonnull final JsonConverter jsonConverter,
        @Nonnull final ApiEntitlements apiEntitlements,
        @Nonnull final AccountTokensInfoFactory accountTokensInfoFactory)
    {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
        this.accountTokensInfoFactory = accountTokensInfoFactory;
    }

    /**
     * Retrieve the tokens that the logged in user has.
     */
    @Nonnull
    public JobResult<AccountTokensInfo> getAccountTokensInfo() {

        final JobResult<GetTokensResponse> tokensResponseJobResult = getTokensResponse();
        if (tokensResponseJobResult.hasFailed()) {
            // The failure is passed through unchanged, because getTokensResponse has already
            // wrapped it as an AccountBasedTicketingError.
            return new JobResult<>(null, tokensResponseJobResult.getFailure());
        }

        final GetTokensResponse tokensResponse = tokensResponseJobResult.getSuccess();
        final AccountTokensInfo accountTokensInfo = accountTokensInfoFactory.create(tokensResponse);
        return new JobResult<>(accountTokensInfo, null);
    }

    @Nonnull
    JobResult<GetTokensResponse> getTokensResponse() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        // Only reached when isLoggedIn() is true. The account id from that status decides whose
        // tokens are requested.
        final String accountId = loginStatus.getUserAccount().getAccountId();
        final JobResult<HttpResponse> tokensJobResult = etaHttpJobs.getAllAccountTokens(accountId);
        if (tokensJobResult.hasFailed()) {
            // A transport failure gets code 200 with the network error kept as the cause.
            // Login-status failures get 900 instead.
            return notifyUnderlyingNetworkError(tokensJobResult.getFailure());
        }

        final HttpResponse httpResponse = tokensJobResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // The body is decoded as UTF-8 before the status check so that a non-200 reply can carry
        // its body inside the HttpError. For example, a 404 yields HttpError(404, body), wrapped
        // under code 200.
        final String responseBody = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);
        if (statusCode != 200) {
            return notifyUnderlyingNetworkError(new HttpError(statusCode, responseBody));
        }

        final GetTokensResponse getTokensResponse;
        try {
            // A body that arrives with status 200 but is not the expected JSON shape raises
            // JSONException. That is turned into code 900 with a JsonError carrying the exception
            // message.
            getTokensResponse = jsonConverter.convert(responseBody, GetTokensResponse.class);
        } catch (final JSONException error) {
            final AccountBasedTicketingError abtError = new AccountBasedTicketingError(
                900,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                new JsonError(error.getLocalizedMessage())
            );
            return new JobResult<>(null, abtError);
        }

        return new JobResult<>(getTokensResponse, null);
    }

    @Nonnull
    private JobResult<GetTokensResponse> notifyUnexpectedError(@Nonnull final Error cause) {
        return notifyError(900, cause);
    }

    @Nonnull
    private JobResult<GetTokensResponse> notifyUnderlyingNetworkError(@Nonnull final Error cause) {
        return notifyError(200, cause);
    }

    /**
     * Overload for errors with no underlying cause, such as a missing entitlement or a logged-out
     * user.
     */
    @Nonnull
    private JobResult<GetTokensResponse> notifyError(@Nonnull final Integer errorCode) {
        return notifyError(errorCode, null);
    }

    @Nonnull
    private JobResult<GetTokensResponse> notifyError(
            @Nonnull final Integer errorCode,
            @Nullable final Error cause) {

        // Every error built here shares one message; only the code and the optional cause vary.
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause
        );
        return new JobResult<>(null, error);
    }
}
