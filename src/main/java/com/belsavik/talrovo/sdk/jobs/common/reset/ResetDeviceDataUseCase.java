/*
 * Deletes the user account and then the stored app id and password, but only after ApiEntitlements
 * confirms the reset entitlement. The steps stop at the first failure, which is wrapped as the
 * cause of a ResetError with code 900.
 */
package com.belsavik.talrovo.sdk.jobs.common.reset;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.common.ResetError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Resets the device by deleting existing data.
 * The user account and the app id and password are deleted.
 * <p>
 * Requires the device-reset entitlement.
 */
public class ResetDeviceDataUseCase {

    @Nonnull
    private final DeleteAppIdAndPasswordJob deleteAppIdAndPasswordJob;
    @Nonnull
    private final DeleteUserAccountJob deleteUserAccountJob;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public ResetDeviceDataUseCase(
            @Nonnull DeleteAppIdAndPasswordJob deleteAppIdAndPasswordJob,
            @Nonnull DeleteUserAccountJob deleteUserAccountJob,
            @Nonnull ApiEntitlements apiEntitlements) {

        this.deleteAppIdAndPasswordJob = deleteAppIdAndPasswordJob;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    public JobResult<Void> execute() {

        // The entitlement is checked before any deletion, so a missing entitlement leaves all data
        // untouched and returns an error with no cause.
        if (!apiEntitlements.hasDeviceReset()) {
            Error failure = new ResetError(ResetError.CODE_ENTITLEMENT_NOT_FOUND,
                    "The device-reset entitlement is required", null);
            return new JobResult<>(null, failure);
        }

        // The account is deleted first. If that fails, the app id and password are kept and the
        // second job never runs.
        JobResult<Void> jobResult = deleteUserAccountJob.deleteUserAccount();

        if (jobResult.hasFailed()) {
            return notifyUnexpectedError(jobResult.getFailure());
        }

        // If this step fails, the account has already been deleted, so a failed result here means
        // the reset was only partly done.
        jobResult = deleteAppIdAndPasswordJob.execute();
        if (jobResult.hasFailed()) {
            return notifyUnexpectedError(jobResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nullable Error cause) {
        Error failure = new ResetError(900, "Unexpected error.", cause);
        return new JobResult<>(null, failure);
    }
}
