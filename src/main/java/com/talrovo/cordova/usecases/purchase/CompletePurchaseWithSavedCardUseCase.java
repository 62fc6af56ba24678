/*
 * Completes the finalised order with a saved card, without 3DS. execute maps the first Cordova
 * argument, which is the saved-card object itself rather than a wrapper, to SavedCardPaymentData.
 * It then hands the SDK purchase call to the executor with a CompletePurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.SavedCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CompletePurchaseWithSavedCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public CompletePurchaseWithSavedCardUseCase(UseCaseExecutor useCaseExecutor,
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
            final SavedCardPaymentData mSavedCardPaymentData = SavedCardPaymentDataMapper
                    .fromJson(args.getJSONObject(0));
            // Options are left at their defaults; only the 3DS use cases set supported versions.
            final PurchaseOptions mPurchaseOptions = new PurchaseOptions();
            // ObjectStorage.finalisedOrder is read when the executor runs the lambda, so it must
            // be set by then, not necessarily now.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, mSavedCardPaymentData, mPurchaseOptions),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
