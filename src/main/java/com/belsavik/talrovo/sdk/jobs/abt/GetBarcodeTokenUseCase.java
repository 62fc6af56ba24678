/*
 * Reads the logged-in account's stored barcode token and converts it to the public model, with no
 * network call. getBarcodeToken checks the entitlement, then the login status, then asks
 * barcodeTokenStorage for the token. A storage success with a null token becomes a "no barcode
 * token" error, and a non-null token is passed to barcodeTokenFactory.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Use case to read the logged-in account's barcode token from the device, without a network call.
 */
public class GetBarcodeTokenUseCase {

    @Nonnull private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull private final BarcodeTokenFactory barcodeTokenFactory;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;

    GetBarcodeTokenUseCase(
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final BarcodeTokenFactory barcodeTokenFactory,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    /**
     * Fails with {@link AccountBasedTicketingError#CODE_NO_BARCODE_TOKEN} when the account has not
     * enrolled.
     */
    @Nonnull
    public JobResult<BarcodeToken> getBarcodeToken() {
        // The checks run in the same order as enrolment: entitlement first, then login.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED, null);
        }
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, loginStatusResult.getFailure());
        }
        // Only the logged-in flag is checked; no account id is passed to storage.
        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN, null);
        }
        final JobResult<BarcodeTokenInternal> getResult = barcodeTokenStorage.getBarcodeToken();
        if (getResult.hasFailed()) {
            // Storage failures pass through without wrapping.
            return new JobResult<>(null, getResult.getFailure());
        }
        // Storage reports "nothing stored" as a success with a null value, not as a failure, so
        // that case has to be caught here.
        if (getResult.getSuccess() == null) {
            return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN, null);
        }
        return new JobResult<>(barcodeTokenFactory.create(getResult.getSuccess()), null);
    }

    @Nonnull
    private JobResult<BarcodeToken> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause));
    }
}
