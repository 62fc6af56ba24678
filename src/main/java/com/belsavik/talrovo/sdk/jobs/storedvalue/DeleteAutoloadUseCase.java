/*
 * Deletes one autoload for the logged-in user. It checks the stored-value entitlement, reads the
 * login status to get the account id, and confirms through ValidateAutoloadJob that the autoload
 * exists for that account before calling the delete endpoint. After a successful delete the
 * autoloads repository cache is invalidated. Every failure comes back as an AutoloadsError; errors
 * already in the "stored_value.autoloads" domain pass through unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AutoloadsHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DeleteAutoloadUseCase {

    /**
     * Shared message for codes 156, 900 and 102 below, so callers tell these cases apart by code,
     * not by text.
     */
    private static final String GENERIC_ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://wiki.example/x/errors) for information about this error.";

    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final AutoloadsHttpJobs autoloadsHttpJobs;
    @Nonnull private final ValidateAutoloadJob validateAutoloadJob;
    @Nonnull private final GetAutoloadsResponseRepository getAutoloadsResponseRepository;

    public DeleteAutoloadUseCase(
            @Nonnull ApiEntitlements apiEntitlements,
            @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull AutoloadsHttpJobs autoloadsHttpJobs,
            @Nonnull ValidateAutoloadJob validateAutoloadJob,
            @Nonnull GetAutoloadsResponseRepository getAutoloadsResponseRepository
    ) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.autoloadsHttpJobs = autoloadsHttpJobs;
        this.validateAutoloadJob = validateAutoloadJob;
        this.getAutoloadsResponseRepository = getAutoloadsResponseRepository;
    }

    @Nonnull
    public JobResult<Void> deleteAutoload(@Nonnull final String autoloadId) {
        // The entitlement is checked before any login or network call. Without it, code 156 is
        // returned with no cause.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                    156,
                    GENERIC_ERROR_MESSAGE,
                    null);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            // A login-status failure is wrapped as code 900, keeping the original failure as the
            // cause.
            return notifyError(
                    900,
                    GENERIC_ERROR_MESSAGE,
                    loginStatusJobResult.getFailure());
        }

        final UserAccount userAccount = loginStatusJobResult.getSuccess().getUserAccount();
        // A successful status with no user account gives code 102. No account id exists, so no
        // autoload lookup is tried.
        if (userAccount == null) {
            return notifyError(
                    102,
                    GENERIC_ERROR_MESSAGE,
                    null);
        } else {
            final String accountId = userAccount.getAccountId();
            // The lookup runs before the delete. A failed lookup, such as an id not found for this
            // account, returns its error and the delete endpoint is never called.
            final JobResult<AutoloadInternal> findAutoloadResult =
                    validateAutoloadJob.findAutoload(accountId, autoloadId);
            if (findAutoloadResult.hasFailed()) {
                return notifyErrorNetworkError(findAutoloadResult.getFailure());
            } else {
                final JobResult<Void> deleteAutoloadResult =
                        autoloadsHttpJobs.deleteAutoload(accountId, autoloadId);
                if (deleteAutoloadResult.hasFailed()) {
                    return notifyErrorNetworkError(deleteAutoloadResult.getFailure());
                } else {
                    // The cache is invalidated only after the delete succeeds. A failed lookup or
                    // delete leaves the cached autoloads response untouched.
                    getAutoloadsResponseRepository.invalidateCache();
                    return new JobResult<>(null, null);
                }
            }
        }
    }

    /**
     * Passes failures already in the "stored_value.autoloads" domain through as they are. Anything
     * else becomes code 200 "Underlying network error." with the original as the cause.
     */
    @Nonnull
    private JobResult<Void> notifyErrorNetworkError(@Nonnull final Error failure) {
        if (failure.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, failure);
        } else {
            return notifyError(
                    200,
                    "Underlying network error.",
                    failure);
        }
    }

    /**
     * Every error this class builds goes through here and is wrapped in an AutoloadsError; the
     * failure argument may be null when there is no cause.
     */
    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error failure
    ) {
        Error autoloadsError =
                new AutoloadsError(code, message, failure);
        return new JobResult<>(null, autoloadsError);
    }
}
