package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} for the wallet id: the app id the broker gave this device, which stays the same
 * until the device data is reset. A device that has no app id yet is authenticated with the
 * broker first, which installs it.
 */
public class GetWalletIdUseCase implements UseCase<String> {

    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    public GetWalletIdUseCase(@Nonnull final GetAppIdJob getAppIdJob,
                              @Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.getAppIdJob = getAppIdJob;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    @Nonnull
    @Override
    public JobResult<String> execute() {
        JobResult<String> appIdResult = getAppIdJob.execute();
        // Authenticate only when the read worked and found no id. A failed read is reported as it
        // is, not repaired by authenticating.
        if (!appIdResult.hasFailed() && appIdResult.getSuccess() == null) {
            final JobResult<Void> authenticationResult = authenticateDeviceJobExecutor.execute();
            if (authenticationResult.hasFailed()) {
                return notifyError(authenticationResult.getFailure());
            }
            // Read again, because authentication installs the id but does not return it.
            appIdResult = getAppIdJob.execute();
        }
        if (appIdResult.hasFailed()) {
            return notifyError(appIdResult.getFailure());
        }
        // No id even after authenticating is an error here, never a success with null.
        if (appIdResult.getSuccess() == null) {
            return new JobResult<>(null, new WalletError(900, "No wallet id.", null));
        }
        return appIdResult;
    }

    /**
     * Every failure becomes WalletError 900, with the lower error kept as the cause.
     */
    @Nonnull
    private JobResult<String> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        return new JobResult<>(null, new WalletError(900, "Unexpected error.", error));
    }
}
