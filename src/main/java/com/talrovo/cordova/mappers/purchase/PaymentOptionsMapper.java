/*
 * Assembles an order's payment options into one JSON object, combining scalar flags with nested
 * objects from the card, new-card, split-payment, stored-value, web-payment and Google Pay
 * mappers. Split payment, stored value and Google Pay are written only when present; saved cards,
 * the new-card option and web options are always passed to their mappers.
 */
package com.talrovo.cordova.mappers.purchase;

import com.talrovo.cordova.mappers.storedvalue.StoredValueInfoMapper;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionsMapper {

    public static JSONObject toJson(PaymentOptions paymentOptions) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("canSave", paymentOptions.canSave());
        // The saved-card list must be non-null because CardMapper iterates it without a check.
        json.put("savedCards", CardMapper.toJson(paymentOptions.getSavedCards()));
        json.put("newCardPaymentOption", NewCardPaymentOptionMapper.toJson(paymentOptions.getNewCardPaymentOption()));
        // These null checks keep the keys out of the output. They also avoid calling mappers that
        // dereference their argument, as SplitPaymentOptionsMapper does.
        if (paymentOptions.getSplitPaymentOptions() != null) {
            json.put("splitPaymentOptions", SplitPaymentOptionsMapper.toJson(paymentOptions.getSplitPaymentOptions()));
        }
        if (paymentOptions.getStoredValueInfo() != null) {
            json.put("storedValueInfo", StoredValueInfoMapper.toJson(paymentOptions.getStoredValueInfo()));
        }
        json.put("supports3ds", paymentOptions.supports3ds());
        json.put("supportsStoredValue", paymentOptions.supportsStoredValue());
        json.put("webPaymentOptions", WebPaymentOptionMapper.toJson(paymentOptions.getWebPaymentOptions()));
        // isApplePayAvailable is a fixed false, not read from the options.
        json.put("isApplePayAvailable", false);
        if (paymentOptions.getGooglePayPaymentOption() != null) {
            json.put("googlePayPaymentOption", GooglePayPaymentOptionMapper.toJson(paymentOptions.getGooglePayPaymentOption()));
        }
        return json;
    }

}
