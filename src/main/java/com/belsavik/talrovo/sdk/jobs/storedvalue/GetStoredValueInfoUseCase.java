/*
 * Runs a fixed chain before calling the balance endpoint: the stored value entitlement, then the
 * login status lookup, then a check that a user is logged in. The account id goes to ETAHttpJobs,
 * and any reply other than exactly 200 becomes an HttpError. A 200 body is parsed into a
 * StoredValueBalanceResponse, and the primary pot's amount, its currency and the health status are
 * copied into a StoredValueInfo. Every failure goes through notifyError, so callers always get a
 * StoredValueError with the advice text and, where there is one, the underlying error as its
 * cause.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.storedvalue.StoredValueError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Pot;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Reads the balance of the logged in account's stored value (its id is the account id) from the
 * ETA balance endpoint: the primary pot's amount and the account's health status.
 */
public class GetStoredValueInfoUseCase {

    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.";

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final ETAHttpJobs etaHttpJobs;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    GetStoredValueInfoUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    public JobResult<StoredValueInfo> getStoredValueInfo() {
        // Checked first because it needs no network call; no cause is attached.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(StoredValueError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED, null);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            // The code 900 is passed as written; the same value is used below when parsing fails.
            return notifyError(900, loginStatusJobResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(StoredValueError.CODE_NO_USER_LOGGED_IN, null);
        }

        // The stored value account id is the account id, so no separate lookup is made.
        final String svaId = loginStatus.getUserAccount().getAccountId();
        final JobResult<HttpResponse> balanceJobResult = etaHttpJobs.getStoredValueInfo(svaId);
        if (balanceJobResult.hasFailed()) {
            // Transport failures and non-200 replies share the code 200 and differ only in their
            // cause.
            return notifyError(200, balanceJobResult.getFailure());
        }

        final HttpResponse httpResponse = balanceJobResult.getSuccess();
        final String responseBody = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);
        // The comparison is exact, so another 2xx status such as 204 takes this error path.
        if (httpResponse.getStatusCode() != 200) {
            return notifyError(200, new HttpError(httpResponse.getStatusCode(), responseBody));
        }

        final StoredValueBalanceResponse balanceResponse;
        try {
            balanceResponse = jsonConverter.convert(responseBody, StoredValueBalanceResponse.class);
        } catch (final JSONException e) {
            return notifyError(900, new JsonError(e.getMessage()));
        }

        // Only the primary pot is read; any other pots in the response are ignored.
        final Pot primaryPot = balanceResponse.getPots().getPrimary();
        return new JobResult<>(new StoredValueInfo(
                new Money(primaryPot.getAmount(), primaryPot.getCurrencyCode()),
                balanceResponse.getHealthStatus()), null);
    }

    /**
     * Wraps the code in a StoredValueError with the shared advice message; the cause is null for
     * the checks made before any request.
     */
    @Nonnull
    private JobResult<StoredValueInfo> notifyError(@Nonnull final Integer errorCode,
                                                   @Nullable final Error cause) {
        return new JobResult<>(null,
                new StoredValueError(errorCode, TROUBLESHOOTING_ADVICE_MESSAGE, cause));
    }
}
