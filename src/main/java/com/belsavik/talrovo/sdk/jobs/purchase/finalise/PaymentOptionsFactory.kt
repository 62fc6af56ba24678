/*
 * Turns internal payment options into the customer-facing PaymentOptions. Flags and the card, web,
 * stored-value and split options are copied as they are. A Google Pay option is added, built from
 * the order's amount and currency.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions
import org.json.JSONException

internal class PaymentOptionsFactory(private val googlePayPaymentOptionFactory: GooglePayPaymentOptionFactory) {

    /**
     * Convert a [PaymentOptionsInternal] into a [PaymentOptions].
     * StoredValueInfo should already be of the correct customer-facing type.
     */
    @Throws(JSONException::class)
    fun convert(paymentOptionsInternal: PaymentOptionsInternal, totalPrice: Int?, currencyCode: String): PaymentOptions {
        // The Int total is widened to Long, the minor-unit type the Google Pay helpers take. For
        // example, 1250 in GBP becomes "12.50" in the payment sheet. A null total stays null, and
        // the price is then left out of the request.
        val googlePayPaymentOption = googlePayPaymentOptionFactory.getGooglePayPaymentOption(paymentOptionsInternal.googlePayPaymentOptionInternal, totalPrice?.toLong(), currencyCode)
        // googlePayPaymentOption may be null, meaning Google Pay is not offered for this order.
        return PaymentOptions(
            paymentOptionsInternal.canSave(),
            paymentOptionsInternal.supports3ds(),
            paymentOptionsInternal.supportsStoredValue(),
            paymentOptionsInternal.getNewCardPaymentOption(),
            paymentOptionsInternal.savedCards,
            paymentOptionsInternal.webPaymentOptions,
            paymentOptionsInternal.storedValueInfo,
            paymentOptionsInternal.splitPaymentOptions,
            googlePayPaymentOption
        )
    }

}
