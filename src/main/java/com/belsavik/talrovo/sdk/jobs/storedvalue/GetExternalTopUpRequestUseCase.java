/*
 * Builds an ExternalTopUpRequest, which holds the request body, brand id, token and extra headers
 * for a stored-value top-up carried out outside the SDK. The method runs in a fixed order:
 * entitlement, then purchase mode, then the headers job, then the cached top-up info lookup,
 * amount validation, login status, wallet id and finally the token. It returns at the first
 * failure. Most failures become a PurchaseError with a fixed code, dependency failures are wrapped
 * as code 900, and a token failure is wrapped as code 200. An amount-validation error is passed
 * through unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.ExternalTopUpRequest;
import com.belsavik.talrovo.sdk.models.storedvalue.ExternalTopUpRequestBody;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import java.util.Map;

import javax.annotation.Nonnull;

public class GetExternalTopUpRequestUseCase {

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    @Nonnull
    private final PurchaseModes purchaseModes;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;

    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;

    @Nonnull
    private final TopUpInfoCache topUpInfoCache;

    @Nonnull
    private final String brandId;

    @Nonnull
    private final ValidateTopUpAmountJob validateTopUpAmountJob;

    @Nonnull
    private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

    /**
     * Sent as the reason field in every request body this class builds.
     */
    static final String REASON = "TOPUP";

    public GetExternalTopUpRequestUseCase(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final TopUpInfoCache topUpInfoCache,
            @Nonnull final String brandId,
            @Nonnull final ValidateTopUpAmountJob validateTopUpAmountJob,
            @Nonnull final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
        this.apiEntitlements = apiEntitlements;
        this.purchaseModes = purchaseModes;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.topUpInfoCache = topUpInfoCache;
        this.brandId = brandId;
        this.validateTopUpAmountJob = validateTopUpAmountJob;
        this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
    }

    public JobResult<ExternalTopUpRequest> getExternalTopUpRequest(
            @Nonnull final String topUpInfoId, final long requestedTopUpAmount) {

        // Both configuration checks run before any job is called, so a missing entitlement or
        // purchase mode costs no lookups.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }

        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND);
        }

        // The headers are fetched this early but are used only when the final request is
        // assembled. A failure here becomes code 900.
        final JobResult<Map<String, String>> getExternalFOrcHeadersResult =
                getExternalFOrcHeadersJob.getExternalFOrcHeaders();
        if (getExternalFOrcHeadersResult.hasFailed()) {
            return notifyUnexpectedError(getExternalFOrcHeadersResult.getFailure());
        }

        // Reads only the local TopUpInfoCache and makes no fetch. An id that is not cached gives
        // CODE_TOP_UP_INFO_NOT_FOUND.
        final TopUpInfoInternal topUpInfo = topUpInfoCache.getTopUpInfoInternal(topUpInfoId);
        if (topUpInfo == null) {
            return notifyError(PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND);
        }

        // Checks the requested amount against the top-up info's minimum and maximum. Any error the
        // validator returns is passed back as it is, not wrapped.
        final com.belsavik.talrovo.sdk.error.Error validateAmountError = validateTopUpAmountJob.validateAmount(
                requestedTopUpAmount,
                topUpInfo.getMinimumTopUp().getAmount(),
                topUpInfo.getMaximumTopUp().getAmount());

        if (validateAmountError != null) {
            return new JobResult<>(null, validateAmountError);
        }

        final JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();

        // The body below reads the user account from loginStatus, and that read happens only after
        // this check confirms the user is logged in.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }

        final JobResult<String> getWalletIdResult = getWalletIdUseCase.execute();
        if (getWalletIdResult.hasFailed()) {
            return notifyUnexpectedError(getWalletIdResult.getFailure());
        }
        final String walletId = getWalletIdResult.getSuccess();

        // A token failure goes through notifyHttpError (code 200), unlike the other dependency
        // failures, which become code 900.
        final JobResult<String> getMPGTokenResult = edgeAuthenticationTokenRepository.getMPGToken();
        if (getMPGTokenResult.hasFailed()) {
            return notifyHttpError(getMPGTokenResult.getFailure());
        }
        final String mpgToken = getMPGTokenResult.getSuccess();

        // The amount uses the requested value with the currency of the current balance. The
        // account id appears twice: once by itself and once paired with the wallet id in the
        // UserIdentity.
        final ExternalTopUpRequestBody requestBody = new ExternalTopUpRequestBody(
                new Money(requestedTopUpAmount, topUpInfo.getCurrentBalance().getCurrencyCode()),
                topUpInfo.getLedgerPosition(),
                REASON,
                topUpInfoId,
                loginStatus.getUserAccount().getAccountId(),
                new UserIdentity(walletId, loginStatus.getUserAccount().getAccountId()));

        final Map<String, String> externalForcHeaders = getExternalFOrcHeadersResult.getSuccess();

        final ExternalTopUpRequest externalTopUpRequest = new ExternalTopUpRequest(
                requestBody, brandId, mpgToken, externalForcHeaders);

        return new JobResult<>(externalTopUpRequest, null);
    }

    /**
     * Pairs the given code with a fixed message that points to the SDK's error-handling page.
     */
    private JobResult<ExternalTopUpRequest> notifyError(final int code) {
        return new JobResult<ExternalTopUpRequest>(
                null,
                new PurchaseError(
                        code,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."));
    }

    /**
     * Wraps the dependency's error under code 900 with the message "Unexpected error.".
     */
    private JobResult<ExternalTopUpRequest> notifyUnexpectedError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        return new JobResult<>(
                null,
                new PurchaseError(
                        900,
                        "Unexpected error.",
                        error));
    }

    /**
     * Wraps the token error under code 200 with the message "Underlying network error.".
     */
    private JobResult<ExternalTopUpRequest> notifyHttpError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        return new JobResult<>(
                null,
                new PurchaseError(
                        200,
                        "Underlying network error.",
                        error));
    }
}
