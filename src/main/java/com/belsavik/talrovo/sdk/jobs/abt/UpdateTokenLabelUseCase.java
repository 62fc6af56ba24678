/*
 * Sends a new label for one of the logged-in account's tokens to the server. updateTokenLabel
 * checks the entitlement and the login, serialises the label into a request body, and calls
 * etaHttpJobs with the account id and the token id. The status is then mapped: 404 and 409 get
 * specific errors, any other status outside 200–299 gets an HttpError, and a 2xx gives an empty
 * success. Nothing is written to local storage here.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.UpdateTokenLabelRequest;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Use case to give one of the logged-in account's tokens a new label. A barcode token's new label
 * reaches the stored token with the next barcode token sync.
 */
public class UpdateTokenLabelUseCase {

    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final ETAHttpJobs etaHttpJobs;
    @Nonnull private final JsonConverter jsonConverter;

    UpdateTokenLabelUseCase(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final JsonConverter jsonConverter) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> updateTokenLabel(@Nonnull final String tokenId, @Nullable final String label) {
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

        final String requestBody;
        try {
            // A null label goes into the request model as it is. A JSONException from the
            // conversion ends the call with a JsonError under code 900.
            requestBody = jsonConverter.convert(new UpdateTokenLabelRequest(label));
        } catch (JSONException e) {
            return notifyError(900, new JsonError(e.getMessage()));
        }
        // tokenId is not checked locally; whether the token belongs to the account is decided by
        // the server, which answers 404 when it does not.
        final JobResult<HttpResponse> responseResult = etaHttpJobs.updateTokenLabel(
                loginStatus.getUserAccount().getAccountId(), tokenId, requestBody);
        if (responseResult.hasFailed()) {
            // A job that produced no response is wrapped under code 200.
            return notifyError(200, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        final int statusCode = response.getStatusCode();
        if (statusCode == HttpError.CODE_NOT_FOUND) {
            return notifyError(AccountBasedTicketingError.CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT, null);
        }
        // The labels of an account's tokens are unique.
        if (statusCode == HttpError.CODE_CONFLICT) {
            return notifyError(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL, null);
        }
        // Enrolment and barcode sync accept only 200, but here any 2xx status counts as success;
        // for example, a 204 with an empty body succeeds.
        if (statusCode < 200 || statusCode > 299) {
            // The body is decoded only on this error path, for the HttpError text.
            return notifyError(200, new HttpError(statusCode,
                    new String(response.getResponseBody(), StandardCharsets.UTF_8)));
        }
        // Success carries no value.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause));
    }
}
