/*
 * Runs a zero-value card authorisation without 3DS, either to verify the payment card of an
 * autoload or to link an EMV card to an account for account-based ticketing. The entry points
 * start the payment timer and apply their own entitlement checks. They then call
 * updateAutoloadPaymentCardInternal, which has PrepareForZeroValueTransactionJob build an
 * AuthRequest with no 3DS options and sends it through PerformTopUpJob.authorisePaymentCard. A
 * successful reply becomes a TopUpResponse holding the outcome, the purchase id and the first
 * transaction's merchant reference. The Void-returning methods keep only success or failure, and
 * timing is published with the "authV1" tag once the internal call returns.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthTransaction;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Use case that encapsulates the logic of performing a zero-value transaction for
 * account based ticketing or autoloads.
 */
public class ZeroValueTransactionsUseCase {

    /**
     * Builds the AuthRequest; on this path it never receives 3DS options.
     */
    @Nonnull
    private final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob;

    @Nonnull
    private final PerformTopUpJob performTopUpJob;

    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;

    @Nonnull
    private final PurchaseModes purchaseModes;

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    /**
     * Package-private, so instances can only be created from within this package.
     */
    ZeroValueTransactionsUseCase(@Nonnull PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob,
                                 @Nonnull PerformTopUpJob performTopUpJob,
                                 @Nonnull PaymentTimePublisher paymentTimePublisher,
                                 @Nonnull PurchaseModes purchaseModes,
                                 @Nonnull ApiEntitlements apiEntitlements) {
        this.prepareForZeroValueTransactionJob = prepareForZeroValueTransactionJob;
        this.performTopUpJob = performTopUpJob;
        this.paymentTimePublisher = paymentTimePublisher;
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * @param accountId   identifier of the account containing the autoload
     * @param autoloadId  identifier of the associated autoload
     * @param paymentData card details used to create the new autoload payment card
     */
    @Nonnull
    public JobResult<Void> updateAutoloadPaymentCardVoid(@Nonnull String accountId,
                                                     @Nonnull String autoloadId,
                                                     @Nonnull PaymentData paymentData) {
        // Reuses the deprecated method so that all of its checks and its timing apply, then
        // discards the TopUpResponse. Success is signalled by a JobResult holding neither a value
        // nor a failure.
        JobResult<TopUpResponse> jobResult = updateAutoloadPaymentCard(accountId, autoloadId, paymentData);

        if (jobResult.hasFailed()) {
            return new JobResult<>(null, jobResult.getFailure());
        } else {
            return new JobResult<>(null, null);
        }
    }

    @Deprecated
    @Nonnull
    public JobResult<TopUpResponse> updateAutoloadPaymentCard(@Nonnull String accountId,
                                                               @Nonnull String autoloadId,
                                                               @Nonnull PaymentData paymentData) {
        paymentTimePublisher.startPaymentTime();

        // Unlike in the 3DS use case, the mode and stored-value checks live here rather than in
        // the internal method, so associateEMVCard never applies them.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(new PurchaseError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND));
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(new PurchaseError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED));
        }

        // VERIFY with the given autoloadId, against associateEMVCard's LINK with a null id.
        JobResult<TopUpResponse> jobResult = updateAutoloadPaymentCardInternal(accountId, autoloadId, paymentData,
                AuthRequestReason.VERIFY);
        // The publish gets the full result, so failures from the prepare or authorise steps are
        // recorded as well as successes.
        paymentTimePublisher.stopAndPublishPaymentTime(jobResult, PurchaseUtils.getPaymentMode(paymentData), accountId, "authV1");
        return jobResult;
    }

    /**
     * @param accountId   identifier of the account
     * @param paymentData card details of the card to associate
     */
    @Nonnull
    public JobResult<Void> associateEMVCard(@Nonnull String accountId,  @Nonnull PaymentData paymentData) {
        paymentTimePublisher.startPaymentTime();

        // Linking needs the account-based ticketing entitlement instead of the stored-value one. A
        // refusal is returned directly as an AccountBasedTicketingError, without notifyError and
        // so without the code-900 wrapping.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            AccountBasedTicketingError accountBasedTicketingError = new AccountBasedTicketingError(
                    AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
            return new JobResult<>(null, accountBasedTicketingError);
        }

        JobResult<TopUpResponse> jobResult = updateAutoloadPaymentCardInternal(accountId, null, paymentData,
                AuthRequestReason.LINK);
        paymentTimePublisher.stopAndPublishPaymentTime(jobResult, PurchaseUtils.getPaymentMode(paymentData), accountId, "authV1");

        if (jobResult.hasFailed()) {
            return new JobResult<>(null, jobResult.getFailure());
        } else {
            return new JobResult<>(null, null);
        }
    }

    @Nonnull
    private JobResult<TopUpResponse> updateAutoloadPaymentCardInternal(@Nonnull String accountId,
                                                                        @Nullable String autoloadId,
                                                                        @Nonnull PaymentData paymentData,
                                                                        @Nonnull AuthRequestReason authRequestReason) {
        // The options argument is null here, whereas the 3DS variant passes Auth3DSOptions built
        // from the server-generated splits.
        JobResult<AuthRequest> prepareForZeroValueTransactionJobResult = prepareForZeroValueTransactionJob.prepareForZeroValueTransaction(
                accountId, autoloadId, paymentData, null, authRequestReason);

        if (prepareForZeroValueTransactionJobResult.hasFailed()) {
            return notifyError(prepareForZeroValueTransactionJobResult.getFailure());
        }

        AuthRequest authRequest = prepareForZeroValueTransactionJobResult.getSuccess();

        // A failed job result and a reply carrying an error string are handled as separate cases;
        // both end in notifyError.
        JobResult<AuthResponse> authResponseJobResult = performTopUpJob.authorisePaymentCard(authRequest);

        if (authResponseJobResult.hasFailed()) {
            return notifyError(authResponseJobResult.getFailure());
        }

        AuthResponse authResponse = authResponseJobResult.getSuccess();

        String authError = authResponse.getError();

        // An error text in a successful reply becomes a PurchaseError through PurchaseErrorUtils,
        // which then still passes the domain check in notifyError.
        if (!StringUtils.isEmpty(authError)) {
            return notifyError(PurchaseErrorUtils.createPurchaseError(authError));
        }

        // The fourth TopUpResponse argument is always null on this path.
        TopUpResponse response = new TopUpResponse(
                authResponse.getOutcome(),
                authResponse.getPurchaseId(),
                getMerchantReference(authResponse),
                null);

        return new JobResult<>(response, null);
    }

    @Nullable
    private String getMerchantReference(@Nonnull AuthResponse authResponse) {
        // Example: transactions [A, B] give A's merchant reference, and an empty list gives null,
        // which is stored in the TopUpResponse. isEmpty is called directly on the list, so it must
        // not be null.
        List<AuthTransaction> transactions = authResponse.getTransactions();

        if (transactions.isEmpty()) {
            return null;
        }

        // Getting from the first transaction in the list
        return transactions.get(0).getMerchantReference();
    }

    @Nonnull
    private JobResult<TopUpResponse> notifyError(com.belsavik.talrovo.sdk.error.Error error) {
        // Errors in the "purchase", "stored_value" or "stored_value.autoloads" domains go out as
        // they are. An error from any other domain is wrapped in PurchaseError 900 "Unexpected
        // error." with the original passed as its third argument.
        if (error.getDomain().equals("purchase") ||
                error.getDomain().equals("stored_value") ||
                error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        } else {
            PurchaseError purchaseError = new PurchaseError(
                    900, "Unexpected error.",  error);
            return new JobResult<>(null, purchaseError);
        }
    }
}
