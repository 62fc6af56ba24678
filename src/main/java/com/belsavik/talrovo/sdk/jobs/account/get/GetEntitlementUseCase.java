/*
 * Returns the current user's entitlements. The use case checks the login status first, then asks
 * the broker with an empty request and maps the response through EntitlementSummaryFactory. Login
 * failures and broker failures both come back as errors in the account domain.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lists the entitlements of the account whose session the broker request carries.
 */
public class GetEntitlementUseCase implements UseCase<List<EntitlementSummary>> {

    @Nonnull
    private final EntitlementClient entitlementClient;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public GetEntitlementUseCase(@Nonnull final EntitlementClient entitlementClient,
                                 @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                 @Nonnull final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.entitlementClient = entitlementClient;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    @Nonnull
    @Override
    public JobResult<List<EntitlementSummary>> execute() {
        // The login check runs before the network call, so a logged-out device never sends the
        // request.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            // If the status lookup itself fails, the result is code 900 with that failure as its
            // cause.
            return new JobResult<>(null, new AccountError(900, "Unexpected error.", loginStatusResult.getFailure()));
        }
        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            // Being logged out is returned as an error, not as an empty list.
            return new JobResult<>(null, new AccountError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.", null));
        }
        final JobResult<EntitlementResponse> result =
                entitlementClient.getHttpJob(new EmptyBrokerRequest()).execute();
        if (result.hasFailed()) {
            // Broker failures are mapped in the account domain, as in
            // GetAvailableProductRestrictionsUseCase.
            final BrokerHttpErrorMapper errorMapper =
                    new BrokerHttpErrorMapper.Builder(AccountError.DOMAIN_ACCOUNT).build();
            return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
        }
        // A response with no entitlements list yields an empty list.
        return new JobResult<>(entitlementSummaryFactory.create(result.getSuccess().getEntitlements()), null);
    }
}
