/*
 * Converts internal payment options into the public TopUpPaymentOptions used for top-ups. Cash
 * options are copied field by field, card, saved-card and web options pass through as they are,
 * and Google Pay is reduced to a yes/no flag.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory
import com.belsavik.talrovo.sdk.models.storedvalue.CashPaymentOption
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpPaymentOptions
import org.json.JSONException

class TopUpPaymentOptionsFactory(
    private val googlePayPaymentOptionFactory: GooglePayPaymentOptionFactory
) {

    @Throws(JSONException::class)
    fun createTopUpPaymentOptions(
            paymentOptionsInternal: PaymentOptionsInternal,
            currencyCode: String?
    ): TopUpPaymentOptions {
        val cashPaymentOptions = paymentOptionsInternal.cashPaymentOptions.map {
            CashPaymentOption(it.type, it.lowerLimit, it.upperLimit)
        }
        // Called with null as its second argument, and any JSONException it throws propagates out
        // of this method.
        val googlePayPaymentOption = googlePayPaymentOptionFactory.getGooglePayPaymentOption(
                paymentOptionsInternal.googlePayPaymentOptionInternal,
                null,
                currencyCode
        )
        val webPaymentOptions = paymentOptionsInternal.webPaymentOptions
        val supports3DS = paymentOptionsInternal.supports3ds()
        val newCardPaymentOption = paymentOptionsInternal.newCardPaymentOption
        val savedCards = paymentOptionsInternal.savedCards
        // New cards count as supported only when a new-card option exists and canSave() returns
        // true; a missing option gives false.
        val supportsNewCard = newCardPaymentOption?.canSave() ?: false

        // Only whether a Google Pay option was produced is kept, not the option itself.
        return TopUpPaymentOptions(
                supports3DS,
                supportsNewCard,
                newCardPaymentOption,
                savedCards,
                webPaymentOptions,
                cashPaymentOptions,
                googlePayPaymentOption != null
        )
    }
}
