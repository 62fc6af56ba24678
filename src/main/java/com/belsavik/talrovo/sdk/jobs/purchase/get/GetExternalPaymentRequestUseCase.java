/*
 * Assembles an ExternalPaymentRequest for one finalised order so the payment can be completed
 * outside the SDK. execute first checks that the external MPG purchase mode is available. It then
 * gathers, in order, the external headers, an MPG authentication token, the finalised order, the
 * login status and the wallet id, and returns a failed JobResult at the first step that fails.
 * These values feed ExternalPaymentRequestBuilder, which gets the order form when the order has an
 * ABT travel token and the products form otherwise. The nested Factory holds the shared
 * collaborators and binds an order id and rider email to each instance it creates.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetExternalPaymentRequestUseCase implements UseCase<ExternalPaymentRequest> {

    @Nonnull
    private final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;

    @Nonnull
    private final String brandId;

    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;

    @Nonnull
    private final PurchaseModes purchaseModes;

    @Nonnull
    private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

    /**
     * Per-instance inputs set through Factory.create. The email is only read when the user is not
     * logged in.
     */
    @Nonnull
    private final String finalisedOrderId;

    @Nullable
    private final String riderEmailAddress;

    GetExternalPaymentRequestUseCase(
            @Nonnull final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final String brandId,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob,
            @Nonnull final String finalisedOrderId,
            @Nullable final String riderEmailAddress) {
        this.getFinalisedOrderByIdJob = getFinalisedOrderByIdJob;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.brandId = brandId;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.purchaseModes = purchaseModes;
        this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        this.finalisedOrderId = finalisedOrderId;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Nonnull
    @Override
    public JobResult<ExternalPaymentRequest> execute() {
        // Checked before anything is fetched, so when the mode is unavailable no headers, token or
        // order are requested.
        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error.");
        }

        final JobResult<Map<String, String>> fOrcHeadersResult = getExternalFOrcHeadersJob.getExternalFOrcHeaders();
        if (fOrcHeadersResult.hasFailed()) {
            // Headers are fetched first but used only at the end, when the builder is configured.
            return notifyError(fOrcHeadersResult.getFailure());
        }

        final JobResult<String> authenticationTokenResult = this.edgeAuthenticationTokenRepository.getMPGToken();
        if (authenticationTokenResult.hasFailed()) {
            return notifyError(authenticationTokenResult.getFailure());
        }

        final String authenticationToken = authenticationTokenResult.getSuccess();

        final JobResult<FinalisedOrderInternal> finalisedOrderInternalResult = this.getFinalisedOrderByIdJob.getFinalisedOrderById(
                finalisedOrderId);

        if (finalisedOrderInternalResult.hasFailed()) {
            return notifyError(finalisedOrderInternalResult.getFailure());
        }

        final FinalisedOrderInternal finalisedOrderInternal = finalisedOrderInternalResult.getSuccess();

        // The sub-brand comes from the first line item alone, so the finalised order must hold at
        // least one line item. The value feeds getFullBrandId.
        final String subBrandId = finalisedOrderInternal.getLineItems().get(0).getProduct().getSubBrandId();

        Integer originStationId = null;
        Integer destinationStationId = null;
        // Station ids are set only when both ends are present. If either is missing, both stay
        // null.
        if (finalisedOrderInternal.getOriginStation() != null && finalisedOrderInternal.getDestinationStation() != null) {
            originStationId = finalisedOrderInternal.getOriginStation().getStationId();
            destinationStationId = finalisedOrderInternal.getDestinationStation().getStationId();
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            // Login and wallet failures are wrapped as code 900 with the original as cause. This
            // differs from the single-argument notifyError used above, which passes
            // purchase-domain errors through unchanged.
            return notifyError(900, "Unexpected error.", loginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();

        String emailAddress = null;

        // Logged-in users send no email, so emailAddress stays null. Guests must have supplied
        // one, or the request fails with the email-required code.
        if (!loginStatus.isLoggedIn()) {
            if (riderEmailAddress != null) {
                emailAddress = riderEmailAddress;
            } else {
                return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS,
                    "An email address must be included when the user is on a guest account so that they can receive a purchase receipt");
            }
        }

        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return notifyError(900, "Unexpected error.", walletIdResult.getFailure());
        }

        final Map<String, String> headers = fOrcHeadersResult.getSuccess();
        final String walletId = walletIdResult.getSuccess();
        // setAmount runs before setHeaders here, which matters because setAmount resets the
        // headers map.
        final ExternalPaymentRequestBuilder externalPaymentRequestBuilder = new ExternalPaymentRequestBuilder()
                .setRequestReference(finalisedOrderInternal.getFinalisedOrderId())
                .setUserIdentity(walletId, PurchaseUtils.getAccountIdNullSafe(loginStatus))
                .setAmount(finalisedOrderInternal.getPaymentDue())
                .setFullBrandId(getFullBrandId(brandId, subBrandId))
                .setPaymentAuthorisationToken(authenticationToken)
                .setHeaders(headers);

        // Only one of setOrder and setProducts is called, so the request body carries either a
        // pass-based order or a product list, with the other left null.
        if (finalisedOrderInternal.getAbtTravelTokenId() != null) {
            externalPaymentRequestBuilder.setOrder(finalisedOrderInternal.getAbtTravelTokenId(), finalisedOrderInternal.getLineItems());
        } else {
            externalPaymentRequestBuilder.setProducts(originStationId,
                    destinationStationId,
                    finalisedOrderInternal.getLineItems(),
                    emailAddress,
                    finalisedOrderInternal.getMultiLegJourneyId(),
                    finalisedOrderInternal.getPreviousTransferAgencyId(),
                    finalisedOrderInternal.getNextTransferAgencyId());
        }

        return new JobResult<>(externalPaymentRequestBuilder.build(), null);
    }

    /**
     * Joins brand and sub-brand with a hyphen, so brand "abc" with sub-brand "7" gives "abc-7". A
     * sub-brand that StringUtils.isEmpty reports as empty gives the brand id alone.
     */
    private String getFullBrandId(final String brandId, final String subBrandId) {
        if (StringUtils.isEmpty(subBrandId)) {
            return brandId;
        } else {
            return brandId + "-" + subBrandId;
        }
    }

    private JobResult<ExternalPaymentRequest> notifyError(final Integer errorCode, final String errorMessage) {
        final PurchaseError purchaseError = new PurchaseError(errorCode, errorMessage);
        return new JobResult<ExternalPaymentRequest>(null, purchaseError);
    }

    /**
     * Errors already in the "purchase" domain are passed through unchanged. Errors from any other
     * domain are wrapped as a PurchaseError with code 900 and the original as cause, so failures
     * returned through this method are always in the purchase domain.
     */
    private JobResult<ExternalPaymentRequest> notifyError(final Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<ExternalPaymentRequest>(null, error);
        } else {
            final PurchaseError purchaseError = new PurchaseError(900, "Unexpected error.", error);
            return new JobResult<ExternalPaymentRequest>(null, purchaseError);
        }
    }

    private JobResult<ExternalPaymentRequest> notifyError(
            final Integer errorCode,
            final String errorMessage,
            final Error cause) {
        final PurchaseError purchaseError = new PurchaseError(errorCode, errorMessage, cause);
        return new JobResult<ExternalPaymentRequest>(null, purchaseError);
    }

    /**
     * Holds the collaborators shared across requests. Each create call yields a use case bound to
     * one finalised order id and an optional rider email.
     */
    public static class Factory {

        @Nonnull
        private final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob;

        @Nonnull
        private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;

        @Nonnull
        private final PurchaseModes purchaseModes;

        @Nonnull
        private final String brandId;

        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;

        @Nonnull
        private final GetWalletIdUseCase getWalletIdUseCase;

        @Nonnull
        private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

        public Factory(
                @Nonnull final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob,
                @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
                @Nonnull final PurchaseModes purchaseModes,
                @Nonnull final String brandId,
                @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                @Nonnull final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
            this.getFinalisedOrderByIdJob = getFinalisedOrderByIdJob;
            this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
            this.purchaseModes = purchaseModes;
            this.brandId = brandId;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.getWalletIdUseCase = getWalletIdUseCase;
            this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        }

        @Nonnull
        public GetExternalPaymentRequestUseCase create(@Nonnull final String finalisedOrderId,
                                                       @Nullable final String riderEmailAddress) {
            return new GetExternalPaymentRequestUseCase(getFinalisedOrderByIdJob,
                    getLoginStatusUseCase,
                    edgeAuthenticationTokenRepository,
                    brandId,
                    getWalletIdUseCase,
                    purchaseModes,
                    getExternalFOrcHeadersJob,
                    finalisedOrderId,
                    riderEmailAddress);
        }

    }

}
