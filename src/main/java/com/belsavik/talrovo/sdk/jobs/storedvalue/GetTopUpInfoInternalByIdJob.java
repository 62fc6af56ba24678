/*
 * Finds a top-up info by id in TopUpInfoCache and can also check payment data against that info's
 * payment options. Both steps report failures through ErrorUtils.notifyError with the "purchase"
 * domain. The lookup always runs first, because verification needs the payment options the lookup
 * returns.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.jobs.ErrorUtils;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTopUpInfoInternalByIdJob {

    @Nonnull
    private final TopUpInfoCache topUpInfoCache;

    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;

    public GetTopUpInfoInternalByIdJob(
            @Nonnull final TopUpInfoCache topUpInfoCache,
            @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob) {
        this.topUpInfoCache = topUpInfoCache;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
    }

    @Nonnull
    JobResult<TopUpInfoInternal> getTopUpInfoInternalByIdAndVerifyPaymentData(
            @Nonnull final String topUpInfoId,
            @Nonnull final PaymentData paymentData,
            @Nullable final TopUpOptions topUpOptions) {
        // A null topUpOptions counts as not an autoload payment. Otherwise
        // TopUpUtils.isAutoloadPayment decides.
        final boolean isAutoloadPayment = topUpOptions != null
                && TopUpUtils.isAutoloadPayment(topUpOptions);
        return getTopUpInfoInternalByIdAndVerifyPaymentData(
                topUpInfoId, paymentData, isAutoloadPayment);
    }

    @Nonnull
    JobResult<TopUpInfoInternal> getTopUpInfoInternalByIdAndVerifyPaymentData(
            @Nonnull final String topUpInfoId,
            @Nonnull final PaymentData paymentData,
            final boolean isAutoloadPayment) {

        final JobResult<TopUpInfoInternal> getTopUpInfoInternalResult =
                getTopUpInfoInternalById(topUpInfoId);

        if (getTopUpInfoInternalResult.hasFailed()) {
            return ErrorUtils.notifyError(
                    getTopUpInfoInternalResult.getFailure(),
                    "purchase");
        }

        final TopUpInfoInternal topUpInfoInternal = getTopUpInfoInternalResult.getSuccess();

        // The autoload flag is passed to the verifier along with the payment data and the info's
        // payment options.
        final JobResult<Void> verifyPaymentDataJobResult =
                verifyPaymentDataJob.verifyPaymentData(
                        paymentData,
                        topUpInfoInternal.getPaymentOptionsInternal(),
                        isAutoloadPayment);

        if (verifyPaymentDataJobResult.hasFailed()) {
            return ErrorUtils.notifyError(
                    verifyPaymentDataJobResult.getFailure(),
                    "purchase");
        }
        // Only data that passed verification is returned. The result is the same cached object the
        // lookup found.
        return new JobResult<>(topUpInfoInternal, null);
    }

    @Nonnull
    JobResult<TopUpInfoInternal> getTopUpInfoInternalById(@Nonnull final String topUpInfoId) {
        // Reads only the local cache, with no fetch. An id that is not cached produces a
        // PurchaseError with CODE_TOP_UP_INFO_NOT_FOUND, passed through ErrorUtils.
        final TopUpInfoInternal topUpInfo = topUpInfoCache.getTopUpInfoInternal(topUpInfoId);
        return topUpInfo == null
                ? ErrorUtils.notifyError(
                        new PurchaseError(PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND),
                        "purchase")
                : new JobResult<>(topUpInfo, null);
    }
}
