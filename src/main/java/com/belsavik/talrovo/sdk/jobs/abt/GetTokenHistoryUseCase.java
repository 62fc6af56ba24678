/*
 * Fetches one token's history for the logged-in account from the data store and returns it as JSON
 * text. getTokenHistory checks the login status; there is no entitlement check here. It then
 * builds query parameters from the optional filters and calls the history path scoped to the
 * account and token, at API version VERSION. A 404 and any other non-200 status become errors. A
 * 200 body is parsed, passed through tokenHistoryTransformer, and turned back into a string.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use case to read the history of one of the logged-in account's tokens from the data store. The
 * result is JSON text: an "events" array, newest first, and "nextPageId" when there are more.
 */
public class GetTokenHistoryUseCase {

    /**
     * API version sent with every history request.
     */
    private static final String VERSION = "1";

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final DataStoreHttpJob dataStoreHttpJob;
    @Nonnull private final TokenHistoryTransformer tokenHistoryTransformer;

    GetTokenHistoryUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final DataStoreHttpJob dataStoreHttpJob,
            @Nonnull final TokenHistoryTransformer tokenHistoryTransformer) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.tokenHistoryTransformer = tokenHistoryTransformer;
    }

    /**
     * @param limit       the most events to return
     * @param historyType the one event type to return, or null for every type
     * @param startDate   the earliest event time, or null for no limit
     * @param endDate     the latest event time, or null for no limit
     */
    @Nonnull
    public JobResult<String> getTokenHistory(@Nonnull final String tokenId,
                                             final long limit,
                                             @Nullable final String historyType,
                                             @Nullable final Date startDate,
                                             @Nullable final Date endDate) {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyError(900, loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN, null);
        }

        // limit is always sent. Each other filter is added only when it is non-null, so a null
        // filter sends no parameter at all.
        final Map<String, String> queryParameters = new HashMap<>();
        // The limit is sent as decimal text with no range check, so zero or a negative value
        // reaches the server as it is.
        queryParameters.put("limit", String.valueOf(limit));
        if (historyType != null) {
            queryParameters.put("type", historyType);
        }
        if (startDate != null) {
            // Dates are sent as milliseconds since the epoch. For example, a Date one second after
            // the epoch is sent as "1000"; endDate below is sent the same way.
            queryParameters.put("startDate", String.valueOf(startDate.getTime()));
        }
        if (endDate != null) {
            queryParameters.put("endDate", String.valueOf(endDate.getTime()));
        }

        // tokenId is inserted without encoding, so it must be a single path segment. For example,
        // account A1 and token T9 give accounts/A1/tokens/T9/history.
        final JobResult<HttpResponse> responseResult = dataStoreHttpJob.makeRequest(
                "accounts/" + loginStatus.getUserAccount().getAccountId() + "/tokens/" + tokenId + "/history",
                queryParameters,
                VERSION);
        if (responseResult.hasFailed()) {
            // A job that produced no response is wrapped under code 200, with its failure as the
            // cause.
            return notifyError(200, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // A 404 is taken to mean the token does not belong to this account. The body is dropped
        // and no cause is attached.
        if (response.getStatusCode() == HttpError.CODE_NOT_FOUND) {
            return notifyError(AccountBasedTicketingError.CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT, null);
        }
        // Only exactly 200 counts as success; other 2xx codes become HttpErrors.
        if (response.getStatusCode() != 200) {
            return notifyError(200, new HttpError(response.getStatusCode(), body));
        }
        try {
            // The body must be a JSON object. One catch covers both parsing and the transformer,
            // so a JSONException from either surfaces as a JsonError under code 900.
            return new JobResult<>(tokenHistoryTransformer.transform(new JSONObject(body)).toString(), null);
        } catch (JSONException e) {
            return notifyError(900, new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                cause));
    }
}
