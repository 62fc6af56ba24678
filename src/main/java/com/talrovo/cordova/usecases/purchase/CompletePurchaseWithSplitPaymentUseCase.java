/*
 * Completes the finalised order split across two payments. execute reads a four-element Cordova
 * argument array: first payment object, first amount, second payment object, second amount. It
 * picks a new-card or saved-card mapping for each payment object, then hands one SDK call with
 * both payments and amounts to the executor with a CompletePurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentDataMapper;
import com.talrovo.cordova.mappers.purchase.SavedCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletePurchaseWithSplitPaymentUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public CompletePurchaseWithSplitPaymentUseCase(UseCaseExecutor useCaseExecutor,
                                                   AndroidTalroVoSdk sdkInstance,
                                                   CallbackContext callbackContext,
                                                   JsonConverter jsonConverter, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            final PurchaseOptions mPurchaseOptions = new PurchaseOptions();
            final int firstPaymentAmount = args.getInt(1);
            // Amounts sit at odd indexes, so args [cardA, 500, cardB, 1500] give 500 for the first
            // payment and 1500 for the second; a missing or non-numeric element throws
            // JSONException and nothing is sent to the SDK.
            final int secondPaymentAmount = args.getInt(3);
            final PaymentData firstPaymentData = getFirstPaymentData(args);
            final PaymentData secondPaymentData = getSecondPaymentData(args);

            // Both payments go in one call with default purchase options, and the finalised order
            // is read when the executor runs the lambda.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder,
                            firstPaymentData, firstPaymentAmount, secondPaymentData,
                            secondPaymentAmount, mPurchaseOptions),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Chooses the mapper from the token field: an absent or empty token gives new-card data and
     * any other value gives saved-card data, so {"token": "abc"} maps as a saved card and {} as a
     * new card.
     */
    private PaymentData getFirstPaymentData(JSONArray args) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        String token = json.optString("token");
        if (token.isEmpty()) {
            return NewCardPaymentDataMapper.fromJson(json);
        } else {
            return SavedCardPaymentDataMapper.fromJson(json);
        }
    }

    /**
     * Same token rule as getFirstPaymentData, applied to the object at index 2.
     */
    private PaymentData getSecondPaymentData(JSONArray args) throws JSONException {
        JSONObject json2 = args.getJSONObject(2);
        String token2 = json2.optString("token");
        if (token2.isEmpty()) {
            return NewCardPaymentDataMapper.fromJson(json2);
        } else {
            return SavedCardPaymentDataMapper.fromJson(json2);
        }
    }
}
