/*
 * Looks up the cached top-up info by request id and asks GooglePayPaymentOptionFactory for an
 * option built from that info's Google Pay settings, the given amount and the currency of the
 * current balance. Three outcomes fail with their own PurchaseError: a cache miss, a null option
 * from the factory, and a JSONException. Any other result is returned as a success.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption
import com.belsavik.talrovo.sdk.state.TopUpInfoCache
import org.json.JSONException

/**
 * Builds the Google Pay option for paying a top-up amount, from the payment options of the top-up
 * info cached under the top-up request id.
 */
class GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val googlePayPaymentOptionFactory: GooglePayPaymentOptionFactory
) {

    fun getGooglePayPaymentOptionForTopUpRequestId(
        topUpRequestId: String,
        topUpAmount: Long
    ): JobResult<GooglePayPaymentOption> {
        // A request id with no cached info returns at once, so the factory is never called.
        val topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpRequestId)
            ?: return JobResult(null, PurchaseError.noTopUpInfoFoundError())

        return try {
            // The `?: return` leaves the whole function from inside the try, so a null option from
            // the factory gives CODE_NO_GOOGLE_PAY_AVAILABLE.
            val googlePayPaymentOption = googlePayPaymentOptionFactory.getGooglePayPaymentOption(
                topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal,
                topUpAmount,
                topUpInfoInternal.currentBalance.currencyCode
            ) ?: return JobResult(null, PurchaseError(PurchaseError.CODE_NO_GOOGLE_PAY_AVAILABLE))
            JobResult(googlePayPaymentOption, null)
        } catch (e: JSONException) {
            JobResult(null, PurchaseError.unexpectedError(JsonError(e.message)))
        }
    }
}
