/*
 * Fetches a rewards magic link for the logged-in user and returns it, or an error, in a JobResult.
 * The checks run in a fixed order: entitlement first, then login status, and only then the HTTP
 * request. A caller without the entitlement therefore never triggers a login check or a network
 * call. Each failure becomes a JobResult with a null success and a typed error, built by the
 * private helpers below.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.api.broker.account.RewardsMagicLinkClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.account.GetRewardsMagicLinkError;
import com.belsavik.talrovo.sdk.internal.models.account.RewardsMagicLinkResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetRewardsMagicLinkUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final RewardsMagicLinkClient rewardsMagicLinkClient;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public GetRewardsMagicLinkUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final RewardsMagicLinkClient rewardsMagicLinkClient,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.rewardsMagicLinkClient = rewardsMagicLinkClient;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    public JobResult<String> getRewardsMagicLink() {
        // Missing entitlement fails with GetRewardsMagicLinkError.CODE_NO_ENTITLEMENT and no
        // cause.
        if (!apiEntitlements.hasVelociaAccess()) {
            return new JobResult<>(null,
                    new GetRewardsMagicLinkError(GetRewardsMagicLinkError.CODE_NO_ENTITLEMENT,
                            "This API requires the velocia-access entitlement"));
        }

        // A failure to determine login status is treated as unexpected and wrapped as account
        // error 900, with the original error as cause.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedAccountError(loginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        // A successful check that finds no user gives CODE_NOT_LOGGED_IN with no cause, distinct
        // from the 900 case above.
        if (!loginStatus.isLoggedIn()) {
            return notifyAccountError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.");
        }

        // The request carries no fields; the client builds the job, and execute returns its result
        // directly.
        final EmptyBrokerRequest brokerRequest = new EmptyBrokerRequest();
        final JobResult<RewardsMagicLinkResponse> rewardsMagicLinkJobResult =
                rewardsMagicLinkClient.getHttpJob(brokerRequest).execute();

        final String magicLink;
        if (rewardsMagicLinkJobResult.hasFailed()) {
            return notifyHttpError(rewardsMagicLinkJobResult.getFailure());
        } else {
            final RewardsMagicLinkResponse rewardsMagicLinkResponse = rewardsMagicLinkJobResult.getSuccess();
            // The link string from the response is returned unchanged as the success value.
            magicLink = rewardsMagicLinkResponse.getMagicLink();
            return new JobResult<>(magicLink, null);
        }
    }

    /**
     * Despite the name, nothing is notified; these helpers only build failed JobResults. The HTTP
     * error goes through a BrokerHttpErrorMapper created on each call with the "rewards" label.
     */
    @Nonnull
    private JobResult<String> notifyHttpError(final Error error) {
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("rewards").build();
        return new JobResult<>(null, errorMapper.mapError(error));
    }

    @Nonnull
    private JobResult<String> notifyAccountError(@Nonnull final Integer code, @Nonnull final String description) {
        return notifyAccountError(code, description, null);
    }

    @Nonnull
    private JobResult<String> notifyAccountError(@Nonnull final Integer code, @Nonnull final String description, @Nullable final Error error) {
        final AccountError accountError = new AccountError(code, description, error);
        return new JobResult<>(null, accountError);
    }

    /**
     * Used only for login status failures: pairs the fixed code 900 and a description pointing to
     * the error-handling guide with the original error as cause.
     */
    @Nonnull
    private JobResult<String> notifyUnexpectedAccountError(@Nonnull final Error error) {
        final String description
                = "See the 'Handling Errors from the SDK' page "
                + "(https://docs.example/wiki/handling-errors) for information about this error.";
        return notifyAccountError(900, description, error);
    }
}
