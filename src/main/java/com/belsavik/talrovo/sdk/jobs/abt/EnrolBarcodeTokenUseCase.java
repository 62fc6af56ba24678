/*
 * Enrols the logged-in account for a barcode token and keeps the token the server returns.
 * enrolBarcodeToken runs a fixed chain of checks, and any of them can end the call with a failed
 * JobResult: the entitlement, then the login status, then serialising the request, then the HTTP
 * call and its status code. Only on a 200 reply is the raw body handed to barcodeTokenStorage.
 * barcodeTokenFactory then builds the public BarcodeToken from the internal token that storage
 * returns, not from the body. Every failure except a storage failure is wrapped by notifyError in
 * an AccountBasedTicketingError that carries its cause.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.EnrolBarcodeTokenRequest;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Use case to enrol the logged-in account in the barcode token scheme. The token the server
 * issues is stored, so that the account barcode can be shown from then on.
 */
public class EnrolBarcodeTokenUseCase {

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final ETAHttpJobs etaHttpJobs;
    @Nonnull private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final BarcodeTokenFactory barcodeTokenFactory;
    @Nonnull private final ApiEntitlements apiEntitlements;

    /**
     * Package-private, so instances are built from within this package.
     */
    EnrolBarcodeTokenUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BarcodeTokenFactory barcodeTokenFactory,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * @param label the label the token is shown under, or null
     */
    @Nonnull
    public JobResult<BarcodeToken> enrolBarcodeToken(@Nullable final String label) {
        // The entitlement is checked before the login status, so an app without the entitlement
        // gets the entitlement error even when no user is logged in.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED, null);
        }
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            // Failing to read the login status is not the same as a "not logged in" answer; that
            // failure is passed on as the cause under code 900.
            return notifyError(900, loginStatusResult.getFailure());
        }
        // getSuccess is non-null here because hasFailed was false, and loginStatus also supplies
        // the account id used in the request below.
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN, null);
        }

        final String requestBody;
        try {
            // A null label goes into the request model unchanged; a JSONException from the
            // converter ends the call with a JsonError under code 900.
            requestBody = jsonConverter.convert(new EnrolBarcodeTokenRequest(label));
        } catch (JSONException e) {
            return notifyError(900, new JsonError(e.getMessage()));
        }
        final JobResult<HttpResponse> responseResult = etaHttpJobs.enrolBarcodeToken(
                loginStatus.getUserAccount().getAccountId(), requestBody);
        if (responseResult.hasFailed()) {
            // This branch covers a job that produced no HttpResponse at all; the job's failure is
            // wrapped under code 200. Status-code errors are handled further down.
            return notifyError(200, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // The body is decoded before the status checks because both the HttpError text and storage
        // need it.
        final String responseBody = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // An account holds one barcode token; a second enrolment is refused with a conflict.
        if (response.getStatusCode() == HttpError.CODE_CONFLICT) {
            return notifyError(AccountBasedTicketingError.CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME, null);
        }
        // Any status other than 409 or exactly 200, other 2xx codes included, is reported as an
        // HttpError that holds the status and the body.
        if (response.getStatusCode() != 200) {
            return notifyError(200, new HttpError(response.getStatusCode(), responseBody));
        }

        // The body is stored as it came; storage returns the parsed internal token.
        final JobResult<BarcodeTokenInternal> saveResult = barcodeTokenStorage.saveBarcodeToken(responseBody);
        if (saveResult.hasFailed()) {
            // Storage failures are returned without wrapping, unlike every other failure here, so
            // the caller sees the storage error itself.
            return new JobResult<>(null, saveResult.getFailure());
        }
        // The public token is built from what storage returned, not from the response text.
        return new JobResult<>(barcodeTokenFactory.create(saveResult.getSuccess()), null);
    }

    @Nonnull
    private JobResult<BarcodeToken> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause));
    }
}
