/*
 * Runs a zero-value card authorisation that may need 3DS, either to verify the payment card of an
 * autoload or to link an EMV card to an account. Each public path wraps
 * updateAutoloadPaymentCardInternal between startPaymentTime and stopAndPublishPaymentTime, and
 * the published result is tagged "auth3DSV1". The internal method first checks the SDK purchase
 * mode and the stored-value entitlement. PrepareForZeroValueTransactionJob then builds an
 * AuthRequest, which goes to PerformTopUpJob.authorise3dsPaymentCard, and the reply becomes a
 * TopUp3DSResponse carrying the 3DS challenges. Every failure in the internal method passes
 * through notifyError, so callers see either a purchase or stored-value domain error or a wrapping
 * code-900 PurchaseError.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV2;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentTransactionsTransformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUp3DSResponse;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Use case that encapsulates the logic of performing a zero-value transaction with 3DS authentication.
 */

public class ZeroValueTransactions3DSUseCase {

    /**
     * Turns the account, optional autoload, card data, 3DS options and reason into the AuthRequest
     * that is sent for authorisation.
     */
    @Nonnull
    private final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob;

    @Nonnull
    private final PerformTopUpJob performTopUpJob;

    /**
     * Derives the 3DS1 challenge and the browser challenge from the authorisation's transaction
     * list.
     */
    @Nonnull
    private final PaymentTransactionsTransformer paymentTransactionsTransformer;

    /**
     * Shared by both timed paths: each starts it before the internal call and stops and publishes
     * it after.
     */
    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;

    /**
     * Gates every internal call: without the SDK purchase mode no request is prepared.
     */
    @Nonnull
    private final PurchaseModes purchaseModes;

    /**
     * Second gate, checked only after the purchase mode check passes.
     */
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public ZeroValueTransactions3DSUseCase(@Nonnull PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob,
                                           @Nonnull PerformTopUpJob performTopUpJob,
                                           @Nonnull PaymentTransactionsTransformer paymentTransactionsTransformer,
                                           @Nonnull PaymentTimePublisher paymentTimePublisher,
                                           @Nonnull PurchaseModes purchaseModes,
                                           @Nonnull ApiEntitlements apiEntitlements) {
        this.prepareForZeroValueTransactionJob = prepareForZeroValueTransactionJob;
        this.performTopUpJob = performTopUpJob;
        this.paymentTransactionsTransformer = paymentTransactionsTransformer;
        this.paymentTimePublisher = paymentTimePublisher;
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Perform a zero-value transaction with 3DS authentication
     */
    @Nonnull
    public JobResult<Challenge3DSResponse> updateAutoloadPaymentCardChallenge(@Nonnull String accountId,
                                                                              @Nonnull String autoloadId,
                                                                              @Nonnull PaymentData paymentData,
                                                                              @Nonnull List<String> serverGeneratedSplits) {
        // Delegates to the deprecated method, so timing and checks are the same as for its direct
        // callers. Only the two challenge fields are kept; outcome, purchase id and merchant
        // reference are dropped.
        JobResult<TopUp3DSResponse> jobResult = updateAutoloadPaymentCard(
                accountId, autoloadId, paymentData, serverGeneratedSplits);

        if (jobResult.hasFailed()) {
            // Re-wrapped only to change the success type. The error, already filtered by
            // notifyError, passes through unchanged.
            return new JobResult<>(null, jobResult.getFailure());
        } else {
            Challenge3DSResponse challenge3DSResponse = new Challenge3DSResponse(
                    jobResult.getSuccess().getThreeDS1Challenge(),
                    jobResult.getSuccess().getThreeDSBrowserChallenge());

            return new JobResult<>(challenge3DSResponse, null);
        }
    }

    @Deprecated
    @Nonnull
    public JobResult<TopUp3DSResponse> updateAutoloadPaymentCard(@Nonnull String accountId,
                                                                 @Nonnull String autoloadId,
                                                                 @Nonnull PaymentData paymentData,
                                                                 @Nonnull List<String> serverGeneratedSplits) {
        // Timing starts before the mode and entitlement checks inside the internal call. A request
        // rejected by those checks is therefore still measured and published with its failure
        // result.
        paymentTimePublisher.startPaymentTime();
        // VERIFY together with the autoloadId is what separates this path from associateEMVCard,
        // which sends LINK and a null autoload id.
        JobResult<TopUp3DSResponse> jobResult = updateAutoloadPaymentCardInternal(accountId, autoloadId, paymentData,
                serverGeneratedSplits, AuthRequestReason.VERIFY);
        // The payment mode comes from paymentData. The result is published whether it succeeded or
        // failed.
        paymentTimePublisher.stopAndPublishPaymentTime(jobResult, PurchaseUtils.getPaymentMode(paymentData), accountId, "auth3DSV1");

        return jobResult;
    }

    /**
     * Associates an EMV card
     */
    @Nonnull
    public JobResult<Challenge3DSResponse> associateEMVCard(@Nonnull String accountId,
                                                            @Nonnull PaymentData paymentData,
                                                            @Nonnull List<String> serverGeneratedSplits) {
        paymentTimePublisher.startPaymentTime();
        // A null autoloadId is allowed here because both the internal method and
        // prepareForZeroValueTransaction accept a nullable id for the LINK reason.
        JobResult<TopUp3DSResponse> jobResult = updateAutoloadPaymentCardInternal(accountId, null, paymentData,
                serverGeneratedSplits, AuthRequestReason.LINK);
        paymentTimePublisher.stopAndPublishPaymentTime(jobResult, PurchaseUtils.getPaymentMode(paymentData), accountId, "auth3DSV1");

        if (jobResult.hasFailed()) {
            return new JobResult<>(null, jobResult.getFailure());
        } else {
            // Same mapping as updateAutoloadPaymentCardChallenge: only the two challenges leave
            // this method.
            Challenge3DSResponse challenge3DSResponse = new Challenge3DSResponse(
                    jobResult.getSuccess().getThreeDS1Challenge(),
                    jobResult.getSuccess().getThreeDSBrowserChallenge());

            return new JobResult<>(challenge3DSResponse, null);
        }
    }

    @Nonnull
    private JobResult<TopUp3DSResponse> updateAutoloadPaymentCardInternal(@Nonnull String accountId,
                                                                           @Nullable String autoloadId,
                                                                           @Nonnull PaymentData paymentData,
                                                                           @Nonnull List<String> serverGeneratedSplits,
                                                                           @Nonnull AuthRequestReason authRequestReason) {

        // The checks run in a fixed order. A client lacking both the purchase mode and the
        // stored-value entitlement gets CODE_SDK_PURCHASE_MODE_NOT_FOUND, not the entitlement
        // error.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(new PurchaseError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND));
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                    new PurchaseError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED));
        }

        // The caller's server-generated splits are wrapped in Auth3DSOptions; the non-3DS use case
        // passes null at this point instead.
        JobResult<AuthRequest> prepareForZeroValueTransactionJobResult = prepareForZeroValueTransactionJob.prepareForZeroValueTransaction(
                accountId, autoloadId, paymentData, new Auth3DSOptions(serverGeneratedSplits), authRequestReason);

        if (prepareForZeroValueTransactionJobResult.hasFailed()) {
            return notifyError(prepareForZeroValueTransactionJobResult.getFailure());
        }

        AuthRequest authRequest = prepareForZeroValueTransactionJobResult.getSuccess();

        // Two failure forms are handled: a failed JobResult from the job, and a successful result
        // whose error field is set, which is checked below.
        JobResult<TopUpStoredValueResponseV2> topUpStoredValueResponseV2jobResult = performTopUpJob.authorise3dsPaymentCard(authRequest);

        if (topUpStoredValueResponseV2jobResult.hasFailed()) {
            return notifyError(topUpStoredValueResponseV2jobResult.getFailure());
        }

        TopUpStoredValueResponseV2 topUpStoredValueResponseV2 = topUpStoredValueResponseV2jobResult.getSuccess();

        String authError = topUpStoredValueResponseV2.getError();

        // A non-empty error string in an otherwise successful reply is mapped to a PurchaseError
        // by PurchaseErrorUtils. It then still goes through notifyError's domain check.
        if (!StringUtils.isEmpty(authError)) {
            return notifyError(PurchaseErrorUtils.createPurchaseError(authError));
        }

        // One transaction list feeds the merchant reference and both challenge transforms.
        // PurchaseUtils picks the merchant reference here, unlike the sibling use case, which
        // reads it from the first AuthTransaction itself.
        TopUp3DSResponse response = new TopUp3DSResponse(
                topUpStoredValueResponseV2.getOutcome(),
                topUpStoredValueResponseV2.getPurchaseId(),
                PurchaseUtils.getMerchantReference(topUpStoredValueResponseV2.getTransactions()),
                paymentTransactionsTransformer.transformToThreeDS1Challenge(topUpStoredValueResponseV2.getTransactions()),
                paymentTransactionsTransformer.transformToThreeDSBrowserChallenge(topUpStoredValueResponseV2.getTransactions()));

        return new JobResult<>(response, null);
    }

    @Nonnull
    private JobResult<TopUp3DSResponse> notifyError(com.belsavik.talrovo.sdk.error.Error error) {
        // Errors in the "purchase", "stored_value" or "stored_value.autoloads" domains are
        // returned as they are. An error from any other domain, for example one returned by the
        // prepare or authorise job, is wrapped as PurchaseError 900 "Unexpected error." with the
        // original passed in as its third argument.
        if (error.getDomain().equals("purchase") ||
                error.getDomain().equals("stored_value") ||
                error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        } else {
            PurchaseError purchaseError = new PurchaseError(
                    900, "Unexpected error.", error);
            return new JobResult<>(null, purchaseError);
        }
    }
}
