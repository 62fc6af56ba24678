/*
 * Produces the Google Pay readiness-check and payment-sheet request JSON strings for an order. It
 * uses the country code and brand name fixed at construction, and bundles both strings into a
 * GooglePayPaymentOption.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption
import org.json.JSONException

class GooglePayPaymentOptionFactory(
    private val countryCode: String?,
    private val brandName: String,
    private val googlePayHelpers: GooglePayHelpers
) {

    @Throws(JSONException::class)
    fun getGooglePayPaymentOption(googlePayPaymentOptionInternal: GooglePayPaymentOptionInternal?,
                                  paymentDue: Long?,
                                  currencyCode: String?): GooglePayPaymentOption? {
        // Gives no Google Pay option when the order carries no Google Pay data, no country code
        // was configured, or the currency is unknown. A null paymentDue still passes, and the
        // sheet request then omits totalPrice.
        if (googlePayPaymentOptionInternal == null || countryCode == null || currencyCode == null) {
            return null
        }
        // The readiness check needs only card networks and auth methods, with no gateway
        // tokenization.
        val isReadyToPayRequest = googlePayHelpers.getIsReadyToPayRequest(
            googlePayPaymentOptionInternal.networks,
            googlePayPaymentOptionInternal.methods
        )
        val paymentDataRequest = googlePayHelpers.getPaymentDataRequest(
            googlePayPaymentOptionInternal,
            paymentDue,
            currencyCode,
            countryCode,
            brandName
        )
        return GooglePayPaymentOption(isReadyToPayRequest, paymentDataRequest)
    }

}
