/*
 * Completes the finalised order with Google Pay. execute turns the first Cordova argument, a
 * string, into GooglePayPaymentData and hands the SDK purchase call to the executor with a
 * CompletePurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CompletePurchaseWithGooglePayUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public CompletePurchaseWithGooglePayUseCase(UseCaseExecutor useCaseExecutor,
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
            // args.getString throws JSONException when element 0 is absent, which gives
            // ERROR_READING_JSON without calling the executor.
            final GooglePayPaymentData mGooglePayPaymentData = GooglePayPaymentData.
                    fromPaymentData(args.getString(0));
            // Purchase options are passed as null here, whereas the card use cases pass a fresh
            // PurchaseOptions; ObjectStorage.finalisedOrder is read only when the executor runs
            // the lambda.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, mGooglePayPaymentData, null),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
