/*
 * Builds an AccountBarcodeGenerator for the logged-in user and returns every outcome as a
 * JobResult instead of throwing. getAccountBarcodeGenerator runs three gates in a fixed order: the
 * account-based-ticketing entitlement, then the login status from GetLoginStatusUseCase, then the
 * stored barcode token. Only when all three pass does it hand the token to the factory. The
 * private helpers wrap every failure as an AccountBasedTicketingError, so callers only ever see
 * that one error type.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Use Case to get an {@link AccountBarcodeGenerator} instance. The {@link AccountBarcodeGenerator} can then be
 * used to generate barcodes for the user.
 */
public class GetAccountBarcodeGeneratorUseCase {

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull private final AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory;
    @Nonnull private final ApiEntitlements apiEntitlements;

    public GetAccountBarcodeGeneratorUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.accountBarcodeGeneratorFactory = accountBarcodeGeneratorFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Get an instance of the {@link AccountBarcodeGenerator}.
     *
     * <p> The {@link AccountBarcodeGenerator} instance can be used to generate a barcode for the currently logged in
     * user.
     */
    @Nonnull
    public JobResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        // The entitlement is checked first, so without it the code never queries login state or
        // token storage.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        // isUserLoggedIn has the same result type as this method, so a failed result can be
        // returned as it is. On success its value is null and is discarded.
        final JobResult<AccountBarcodeGenerator> loginResult = isUserLoggedIn();
        if (loginResult.hasFailed()) {
            return loginResult;
        }

        final JobResult<BarcodeTokenInternal> getResult = barcodeTokenStorage.getBarcodeToken();
        if (getResult.hasFailed()) {
            // A storage failure is reported as unexpected, with the storage error kept as the
            // cause.
            return notifyUnexpectedError(getResult.getFailure());
        }

        final BarcodeTokenInternal barcodeTokenInternal = getResult.getSuccess();
        // A successful read can still hold no token. That case gets its own error code rather than
        // the unexpected one.
        if (barcodeTokenInternal == null) {
            return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN);
        }

        final AccountBarcodeGenerator accountBarcodeGenerator = accountBarcodeGeneratorFactory
                .create(barcodeTokenInternal);

        return new JobResult<>(accountBarcodeGenerator, null);
    }

    @Nonnull
    private JobResult<AccountBarcodeGenerator> isUserLoggedIn() {
        // Failing to read the login status is reported as unexpected (code 900). A status that is
        // readable but says logged out gets CODE_USER_NOT_LOGGED_IN instead, so callers can tell
        // the two cases apart.
        final JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        // Neither value is set here; the result only signals that no failure occurred.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<AccountBarcodeGenerator> notifyUnexpectedError(@Nonnull final Error error) {
        // Always uses code 900 with the original error attached as the cause, whatever that error
        // was.
        final AccountBasedTicketingError abtError =
                new AccountBasedTicketingError(900, "Unexpected error.", error);
        return new JobResult<>(null, abtError);
    }

    @Nonnull
    private JobResult<AccountBarcodeGenerator> notifyError(@Nonnull final Integer errorCode) {
        // Unlike notifyUnexpectedError, this attaches no cause, so the code alone identifies the
        // failure.
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."
        );
        return new JobResult<>(null, error);
    }
}
