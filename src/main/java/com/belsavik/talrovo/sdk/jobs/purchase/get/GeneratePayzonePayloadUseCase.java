/*
 * Reads the login status, then builds the payload from the configured brand id and the logged in
 * account's id through the payload job. A failed status lookup becomes an unexpected purchase
 * error that wraps its cause, while a guest gets a not-logged-in error with no cause.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Gives the Payzone barcode payload of the logged in account; there is none without a login.
 */
public class GeneratePayzonePayloadUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GeneratePayzonePayloadJob generatePayzonePayloadJob;
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public GeneratePayzonePayloadUseCase(@Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                         @Nonnull final GeneratePayzonePayloadJob generatePayzonePayloadJob,
                                         @Nonnull final SdkConfiguration sdkConfiguration) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.generatePayzonePayloadJob = generatePayzonePayloadJob;
        this.sdkConfiguration = sdkConfiguration;
    }

    @Nonnull
    public JobResult<String> generatePayzonePayload() {
        // The login status is fetched anew on each call.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return new JobResult<>(null, PurchaseError.unexpectedError(loginStatusResult.getFailure()));
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        // getUserAccount is read only after the login is confirmed.
        if (!loginStatus.isLoggedIn()) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_PAYZONE_USER_NOT_LOGGED_IN,
                    PurchaseError.DESCRIPTION_PAYZONE_USER_NOT_LOGGED_IN));
        }
        // The brand id comes from the SDK configuration and the account id from the login status.
        return new JobResult<>(generatePayzonePayloadJob.generatePayload(
                sdkConfiguration.getBrandId(), loginStatus.getUserAccount().getAccountId()), null);
    }
}
