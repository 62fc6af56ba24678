package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Currency

/**
 * Builds the request JSON strings for the Google Pay API, version 2.0, as set in getBaseRequest.
 */
class GooglePayHelpers {

    /**
     * Create a JSON for pre-checking that a payment method is suitable for Google Pay.
     * Pass the allowed card networks and authentication methods through.
     */
    @Throws(JSONException::class)
    internal fun getIsReadyToPayRequest(networks: List<String>, methods: List<String>): String {
        // The readiness check uses the same card parameters as the payment request but without
        // tokenization, which that check does not need.
        val baseCardPaymentMethods = getBaseCardPaymentMethods(networks, methods)
        return getBaseRequest()
            .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethods))
            .toString()
    }

    /**
     * Create a JSON to be used when presenting the Google Pay payment sheet.
     */
    @Throws(JSONException::class)
    internal fun getPaymentDataRequest(googlePayPaymentOption: GooglePayPaymentOptionInternal,
                                       totalPrice: Long?,
                                       currencyCode: String,
                                       countryCode: String,
                                       brandName: String): String {
        val cardPaymentMethod = getCardPaymentMethod(googlePayPaymentOption)

        val transactionInfo = JSONObject()
            .put("totalPriceStatus", "FINAL")
            .put("countryCode", countryCode)
            .put("currencyCode", currencyCode)
        // With no total price the key is omitted entirely rather than sent as null, even though
        // the status stays FINAL.
        if (totalPrice != null) {
            transactionInfo.put("totalPrice", getGooglePayAmountString(totalPrice, currencyCode))
        }

        val merchantInfo = JSONObject()
            .put("merchantName", brandName)

        return getBaseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
            .put("transactionInfo", transactionInfo)
            .put("merchantInfo", merchantInfo)
            .put("emailRequired", true)
            .toString()
    }

    @Throws(JSONException::class)
    private fun getBaseRequest(): JSONObject = JSONObject()
        .put("apiVersion", 2)
        .put("apiVersionMinor", 0)

    @Throws(JSONException::class)
    private fun getBaseCardPaymentMethods(networks: List<String>, methods: List<String>): JSONObject {
        // Billing address is always required in FULL format, for both the readiness check and the
        // payment request.
        val baseCardPaymentMethodParameters = JSONObject()
            .put("allowedAuthMethods", JSONArray(methods))
            .put("allowedCardNetworks", JSONArray(networks))
            .put("billingAddressRequired", true)
            .put("billingAddressParameters", JSONObject().put("format", "FULL"))
        return JSONObject()
            .put("type", "CARD")
            .put("parameters", baseCardPaymentMethodParameters)
    }

    /**
     * Create a JSON to be used when a Google Pay payment method is selected.
     */
    @Throws(JSONException::class)
    private fun getCardPaymentMethod(googlePayPaymentOption: GooglePayPaymentOptionInternal): JSONObject {
        val gatewayTokenizationParameters = JSONObject()
            .put("gateway", googlePayPaymentOption.gateway)
            .put("gatewayMerchantId", googlePayPaymentOption.gatewayMerchantId)
        val tokenizationSpecification = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", gatewayTokenizationParameters)
        val networksAllowed = googlePayPaymentOption.networks
        val methodsAllowed = googlePayPaymentOption.methods
        // Reuses the base card method so networks and auth methods cannot drift between the two
        // requests, then adds the gateway tokenization.
        return getBaseCardPaymentMethods(networksAllowed, methodsAllowed)
            .put("tokenizationSpecification", tokenizationSpecification)
    }

    /**
     * Calculate a String to be used when displaying a Google Pay finalised order's price.
     * @param price       price in minor units
     * @param currencyCode the currency price was provided in
     * @return         price as a String with the appropriate major units
     */
    internal fun getGooglePayAmountString(price: Long, currencyCode: String): String {
        // Currency.getInstance throws IllegalArgumentException for an unknown code, which is not
        // caught as JSONException by callers.
        val currency = Currency.getInstance(currencyCode)
        val fractionDigits = currency.defaultFractionDigits
        // Minor units become a decimal by scale: 1234 in GBP with 2 fraction digits gives "12.34";
        // with 0 digits, as in JPY, 1234 stays "1234".
        return BigDecimal(BigInteger.valueOf(price), fractionDigits)
            .toString()
    }

}
