/*
 * Associates a smart card with the logged-in account in a fixed order. It checks the account-based
 * ticketing entitlement, then the login status, then that an inventory control number was given,
 * and only then builds the JSON body and posts it for the account. Refusal replies are mapped to
 * specific AccountBasedTicketingError codes by status and by text in the reply body. A successful
 * reply is parsed as the account's token list, after which the stored barcode token is deleted if
 * the account no longer lists it. Errors found on the way come back as failed JobResults.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.AssociateSmartCardRequest;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Use case to associate a smart card with the logged-in account. The server answers with all of
 * the account's tokens as they then stand.
 */
public class AssociateSmartCardUseCase {

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final ETAHttpJobs etaHttpJobs;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final AccountTokenListFactory accountTokenListFactory;

    AssociateSmartCardUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final AccountTokenListFactory accountTokenListFactory) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    /**
     * @param inventoryControlNumber the number printed on the card
     * @param verificationCode       the card's verification code, or null
     * @param hierarchy              "PRIMARY" or "SECONDARY", or null to let the server choose
     * @param label                  the label the card is shown under, or null
     * @return every token of the account, the new card among them
     */
    @Nonnull
    public JobResult<List<AccountToken>> associateSmartCard(
            @Nullable final String inventoryControlNumber,
            @Nullable final String verificationCode,
            @Nullable final String hierarchy,
            @Nullable final String label) {
        // Checked first, so a missing entitlement is reported without asking for the login status
        // or touching the network.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED, null);
        }
        // The login status is fetched on every call, and a failure to get it becomes the cause of
        // the returned error.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN, null);
        }
        // Null or "" is rejected locally before any JSON is built; a string of spaces passes and
        // goes to the server.
        if (inventoryControlNumber == null || inventoryControlNumber.isEmpty()) {
            return notifyError(AccountBasedTicketingError.CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY, null);
        }

        final String requestBody;
        try {
            requestBody = jsonConverter.convert(
                    new AssociateSmartCardRequest(inventoryControlNumber, verificationCode, hierarchy, label));
        } catch (JSONException e) {
            return notifyError(900, new JsonError(e.getMessage()));
        }
        // Reached only after the login check passed, so the account id comes from a logged-in
        // user.
        final JobResult<HttpResponse> responseResult = etaHttpJobs.associateSmartCard(
                loginStatus.getUserAccount().getAccountId(), requestBody);
        // Failures of the call itself are wrapped here. Replies with error statuses arrive as
        // successes and are sorted below.
        if (responseResult.hasFailed()) {
            return notifyError(200, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // Decoded as UTF-8 before the status checks, because the refusal cases below search this
        // text.
        final String responseBody = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // The server's error code tells apart the refusals that share a status.
        if (response.getStatusCode() == HttpError.CODE_NOT_FOUND) {
            // For example, a not-found reply whose body contains VERIFICATION_CODE_MISMATCH gives
            // CODE_VERIFICATION_CODE_DOESNT_MATCH, while a not-found reply with any other body
            // gives CODE_SMART_CARD_DOES_NOT_EXIST.
            return notifyError(responseBody.contains("VERIFICATION_CODE_MISMATCH")
                    ? AccountBasedTicketingError.CODE_VERIFICATION_CODE_DOESNT_MATCH
                    : AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST, null);
        }
        if (response.getStatusCode() == HttpError.CODE_CONFLICT) {
            // A conflict reply containing DUPLICATE_LABEL maps to CODE_DUPLICATE_TOKEN_LABEL, and
            // any other conflict maps to CODE_SMART_CARD_ALREADY_ASSOCIATED.
            return notifyError(responseBody.contains("DUPLICATE_LABEL")
                    ? AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL
                    : AccountBasedTicketingError.CODE_SMART_CARD_ALREADY_ASSOCIATED, null);
        }
        // Any other status but 200, such as a 500, is passed up as an HttpError carrying the
        // status and the body text.
        if (response.getStatusCode() != 200) {
            return notifyError(200, new HttpError(response.getStatusCode(), responseBody));
        }

        final GetTokensResponse tokensResponse;
        try {
            // Parsed only for a 200 reply; a body that does not fit GetTokensResponse fails with a
            // JsonError cause.
            tokensResponse = jsonConverter.convert(responseBody, GetTokensResponse.class);
        } catch (JSONException e) {
            return notifyError(900, new JsonError(e.getMessage()));
        }
        // Runs after parsing, so the stored token is checked against the account's tokens as they
        // now stand. A read or delete failure here is returned in place of the token list.
        final JobResult<Void> barcodeResult = removeBarcodeTokenIfReplaced(tokensResponse);
        if (barcodeResult.hasFailed()) {
            return new JobResult<>(null, barcodeResult.getFailure());
        }
        return new JobResult<>(accountTokenListFactory.create(tokensResponse), null);
    }

    /**
     * A card can take the place of the account's barcode token; a stored token that the account
     * no longer lists is removed, so no barcode is shown for it.
     */
    @Nonnull
    private JobResult<Void> removeBarcodeTokenIfReplaced(@Nonnull final GetTokensResponse tokensResponse) {
        // A null success means no token is stored, so there is nothing to remove and the result is
        // success; a read failure is passed on.
        final JobResult<BarcodeTokenInternal> storedResult = barcodeTokenStorage.getBarcodeToken();
        if (storedResult.hasFailed() || storedResult.getSuccess() == null) {
            return new JobResult<>(null, storedResult.getFailure());
        }
        for (final AccountTokenInternal token : tokensResponse.getTokens()) {
            // Matched by token id; finding the stored id anywhere in the list keeps the token.
            if (storedResult.getSuccess().getTokenId().equals(token.getTokenId())) {
                return new JobResult<>(null, null);
            }
        }
        // Reached only when no listed token has the stored id; the delete also sends the update
        // event.
        return barcodeTokenStorage.deleteBarcodeToken();
    }

    @Nonnull
    private JobResult<List<AccountToken>> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        // Only builds a failed result; every error from this class shares one message and differs
        // by code and cause.
        return new JobResult<>(null, new AccountBasedTicketingError(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause));
    }
}
