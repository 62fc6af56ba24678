/*
 * Fetches a page of the logged-in account's history. It first asks GetLoginStatusUseCase for the
 * current user, then builds query parameters from the optional filters. It sends the request
 * through DataStoreHttpJob to that account's history path, and passes the parsed body through
 * AccountHistoryTransformer before turning it back into text. Every failure comes back as an
 * AccountError, with the underlying error kept as its cause.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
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
 * Reads the logged-in account's history from the data store and returns it as JSON text: an
 * "events" array, newest first, and "nextPageId" when there are more events.
 */
public class GetAccountHistoryUseCase {

    /**
     * The API version that is passed with the request to makeRequest.
     */
    private static final String VERSION = "1";
    /**
     * These are the query parameter names. Only limit is always sent; the other three are sent
     * only when their argument is non-null.
     */
    private static final String LIMIT = "limit";
    private static final String TYPE = "type";
    private static final String START_DATE = "startDate";
    private static final String END_DATE = "endDate";

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final DataStoreHttpJob dataStoreHttpJob;
    @Nonnull
    private final AccountHistoryTransformer accountHistoryTransformer;

    public GetAccountHistoryUseCase(@Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                    @Nonnull final DataStoreHttpJob dataStoreHttpJob,
                                    @Nonnull final AccountHistoryTransformer accountHistoryTransformer) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.accountHistoryTransformer = accountHistoryTransformer;
    }

    /**
     * @param count       the most events to return
     * @param historyType the one event type to return, or null for every type
     * @param startDate   the earliest event time, or null for no limit
     * @param endDate     the latest event time, or null for no limit
     */
    @Nonnull
    public JobResult<String> getAccountHistory(final int count,
                                               @Nullable final String historyType,
                                               @Nullable final Date startDate,
                                               @Nullable final Date endDate) {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            // A failed status lookup is reported as code 900 with the lookup's failure as its
            // cause. It is not reported as not-logged-in.
            return notifyError(900, "Unexpected error.", loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        // The request path needs the account id, so a logged-out state must stop here, before
        // getUserAccount is read.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.", null);
        }

        final Map<String, String> queryParameters = new HashMap<>();
        // count is sent as its decimal text; for example, 25 gives limit "25".
        queryParameters.put(LIMIT, String.valueOf(count));
        if (historyType != null) {
            queryParameters.put(TYPE, historyType);
        }
        if (startDate != null) {
            // Dates are sent as epoch milliseconds; for example, a Date one second after the epoch
            // gives "1000".
            queryParameters.put(START_DATE, String.valueOf(startDate.getTime()));
        }
        if (endDate != null) {
            queryParameters.put(END_DATE, String.valueOf(endDate.getTime()));
        }

        // The path is accounts/<accountId>/history; for example, account id 42 gives
        // accounts/42/history.
        final JobResult<HttpResponse> responseResult = dataStoreHttpJob.makeRequest(
                "accounts/" + loginStatus.getUserAccount().getAccountId() + "/history",
                queryParameters,
                VERSION);
        if (responseResult.hasFailed()) {
            return notifyError(200, "Underlying network error.", responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // The body is decoded before the status check, so a non-200 answer can carry it in its
        // HttpError.
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        if (response.getStatusCode() != 200) {
            // A non-200 status gets the same code and description as a transport failure. Only the
            // HttpError cause, which holds the status and the body, tells the two apart.
            return notifyError(200, "Underlying network error.", new HttpError(response.getStatusCode(), body));
        }

        try {
            // The transformer works on a parsed JSONObject, and its result is turned back into a
            // string, so callers receive JSON text rather than objects.
            return new JobResult<>(accountHistoryTransformer.transform(new JSONObject(body)).toString(), null);
        } catch (JSONException e) {
            // This catches a JSONException from parsing the body and any JSONException thrown by
            // the transformer. Both are wrapped as a JsonError under code 900.
            return notifyError(900, "Unexpected error.", new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull final Integer code,
                                          @Nonnull final String description,
                                          @Nullable final Error cause) {
        // Every error from this use case is an AccountError. The cause is null only in the
        // not-logged-in case.
        return new JobResult<>(null, new AccountError(code, description, cause));
    }
}
