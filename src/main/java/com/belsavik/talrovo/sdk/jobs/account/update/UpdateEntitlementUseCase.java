/*
 * Two public operations go through one private update method. Each builds request details from the
 * summary's entitlement id, and they differ only in the other two detail values. The update checks
 * the login status, sends the request, and turns the entitlement the broker sends back into a new
 * EntitlementSummary. Login-status failures are wrapped under code 900, being logged out has its
 * own code, and broker failures get the mapper's default for the account domain.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequestDetails;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Changes one of the logged-in account's entitlements: gives it a new proof, or cancels it. Both
 * answer with the entitlement as the broker now holds it.
 */
public class UpdateEntitlementUseCase {

    @Nonnull
    private final UpdateEntitlementClient updateEntitlementClient;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    /**
     * This turns the broker's entitlement into the EntitlementSummary that is returned, so a
     * caller gets the broker's current state and not the summary it passed in.
     */
    @Nonnull
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    /**
     * No step of an update throws, so the exception converter the module hands in is not kept.
     */
    public UpdateEntitlementUseCase(@Nonnull final UpdateEntitlementClient updateEntitlementClient,
                                    @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                    @Nonnull final EntitlementSummaryFactory entitlementSummaryFactory,
                                    @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.updateEntitlementClient = updateEntitlementClient;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    /**
     * Only the entitlement id is read from the summary. The new proof id is sent, and the third
     * detail is left null.
     */
    @Nonnull
    public JobResult<EntitlementSummary> updateProofId(@Nonnull final EntitlementSummary summary,
                                                       @Nonnull final String proofId) {
        return update(new UpdateEntitlementRequestDetails(summary.getEntitlementId(), proofId, null));
    }

    /**
     * The proof id is left null and the third detail is set to false. The cancelled entitlement
     * comes back as a new summary.
     */
    @Nonnull
    public JobResult<EntitlementSummary> cancelEntitlement(@Nonnull final EntitlementSummary summary) {
        return update(new UpdateEntitlementRequestDetails(summary.getEntitlementId(), null, false));
    }

    /**
     * Both operations pass through the same login check. No request is sent when the status cannot
     * be read or no user is logged in.
     */
    @Nonnull
    private JobResult<EntitlementSummary> update(@Nonnull final UpdateEntitlementRequestDetails details) {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, "Unexpected error.", loginStatusResult.getFailure());
        }
        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.", null);
        }

        // One request wraps the details. The response carries the entitlement as the broker now
        // holds it.
        final JobResult<UpdateEntitlementResponse> result =
                updateEntitlementClient.getHttpJob(new UpdateEntitlementRequest(details)).execute();
        // The mapper has no added mappings, so every broker failure gets its default handling for
        // the account domain.
        if (result.hasFailed()) {
            final BrokerHttpErrorMapper errorMapper =
                    new BrokerHttpErrorMapper.Builder(AccountError.DOMAIN_ACCOUNT).build();
            return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
        }
        // The old summary is not changed. Callers should replace it with the value returned here.
        return new JobResult<>(entitlementSummaryFactory.create(result.getSuccess().getEntitlement()), null);
    }

    /**
     * The code is boxed as an Integer. The cause is null for the not-logged-in case and is the
     * lookup failure for code 900.
     */
    @Nonnull
    private JobResult<EntitlementSummary> notifyError(@Nonnull final Integer code,
                                                      @Nonnull final String description,
                                                      @Nullable final Error cause) {
        return new JobResult<>(null, new AccountError(code, description, cause));
    }
}
