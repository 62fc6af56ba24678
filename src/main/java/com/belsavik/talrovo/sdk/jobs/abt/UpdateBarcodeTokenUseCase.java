/*
 * Keeps the stored barcode token in step with the server. updateBarcodeToken checks the
 * entitlement and the login, then reads the stored token. It asks the server for the account's
 * barcode, passing the stored token's issue version, or null when nothing is stored. A 304 leaves
 * storage alone, a 404 deletes any stored token, and a 200 body replaces the stored token through
 * barcodeTokenStorage. The result never carries a value, only a failure or none.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Use case to bring the stored barcode token in line with the server: a token issued since the
 * stored one replaces it, and a token the account no longer has is removed.
 */
public class UpdateBarcodeTokenUseCase {

    /**
     * HTTP 304, the success case in which storage is left unchanged.
     */
    private static final int NOT_MODIFIED = 304;

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final ETAHttpJobs etaHttpJobs;
    @Nonnull private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull private final ApiEntitlements apiEntitlements;

    UpdateBarcodeTokenUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    public JobResult<Void> updateBarcodeToken() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED, null);
        }
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN, null);
        }

        // The stored token is read before the request because its issue version goes into that
        // request. A read failure stops the update and is returned without wrapping.
        final JobResult<BarcodeTokenInternal> storedResult = barcodeTokenStorage.getBarcodeToken();
        if (storedResult.hasFailed()) {
            return new JobResult<>(null, storedResult.getFailure());
        }
        // May be null when nothing is stored, which is not an error here.
        final BarcodeTokenInternal stored = storedResult.getSuccess();

        // With the stored token's issue version the server answers "not modified" while that
        // version is still the current one.
        final JobResult<HttpResponse> responseResult = etaHttpJobs.getBarcode(
                loginStatus.getUserAccount().getAccountId(),
                stored == null ? null : stored.getIssueVersion());
        if (responseResult.hasFailed()) {
            return notifyError(200, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        final int statusCode = response.getStatusCode();
        if (statusCode == NOT_MODIFIED) {
            // Success with neither a value nor a failure, because there is nothing to change.
            return new JobResult<>(null, null);
        }
        if (statusCode == HttpError.CODE_NOT_FOUND) {
            // The server has no barcode token for the account. A stored token is deleted and the
            // delete's result is returned; with nothing stored there is nothing to do.
            return stored == null ? new JobResult<>(null, null) : barcodeTokenStorage.deleteBarcodeToken();
        }
        // The body is decoded only after the 304 and 404 cases, because neither of them uses it.
        final String responseBody = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        if (statusCode != 200) {
            // Any other non-200 status fails under code 200 with an HttpError, and storage is not
            // touched.
            return notifyError(200, new HttpError(statusCode, responseBody));
        }
        final JobResult<BarcodeTokenInternal> saveResult = barcodeTokenStorage.saveBarcodeToken(responseBody);
        // The saved token itself is dropped; only a storage failure is passed on, without
        // wrapping.
        return new JobResult<>(null, saveResult.getFailure());
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause));
    }
}
