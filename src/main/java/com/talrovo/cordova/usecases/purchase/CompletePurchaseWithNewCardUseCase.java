/*
 * Completes the finalised order with a new card, without 3DS. execute maps the first Cordova
 * argument, which is the card object itself rather than a wrapper, to NewCardPaymentData. It then
 * hands the SDK purchase call to the executor with a CompletePurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CompletePurchaseWithNewCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public CompletePurchaseWithNewCardUseCase(UseCaseExecutor useCaseExecutor,
                                    AndroidTalroVoSdk sdkInstance,
                                    CallbackContext callbackContext,
                                    JsonConverter jsonConverter,
                                    JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // If element 0 is absent or not an object, getJSONObject throws and the reply is
            // ERROR_READING_JSON before the executor is called.
            final NewCardPaymentData mNewCardPaymentData = NewCardPaymentDataMapper
                    .fromJson(args.getJSONObject(0));
            // Default options with nothing set, unlike the 3DS variant, which fills in the
            // supported 3DS versions.
            final PurchaseOptions mPurchaseOptions = new PurchaseOptions();
            // The stored finalised order is read when the executor runs the lambda, not at this
            // point.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, mNewCardPaymentData, mPurchaseOptions),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
