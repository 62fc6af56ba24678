/*
 * Completes a 3DS purchase of the finalised order with a new card. execute reads the first Cordova
 * argument as an object holding newCardPaymentData and supported3DSVersions and maps them to SDK
 * models. It then hands the SDK call to the executor with a Complete3DSPurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complete3DSPurchaseWithNewCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public Complete3DSPurchaseWithNewCardUseCase(UseCaseExecutor useCaseExecutor,
                                                 AndroidTalroVoSdk sdkInstance,
                                                 CallbackContext callbackContext,
                                                 JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            JSONObject json = args.getJSONObject(0);

            JSONObject newCardJson = json.getJSONObject("newCardPaymentData");
            // A missing or mistyped key in either step throws JSONException, so the reply is
            // ERROR_READING_JSON and the executor is never called.
            PurchaseOptions purchaseOptions = getPurchaseOptions(json);

            NewCardPaymentData newCardPaymentData = NewCardPaymentDataMapper.fromJson(newCardJson);

            // ObjectStorage.finalisedOrder is read inside the lambda, so the call uses the value
            // stored when the executor runs it, not the value when execute was entered.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().complete3DSPurchase(ObjectStorage.finalisedOrder, newCardPaymentData, purchaseOptions),
                    new Complete3DSPurchaseUseCaseCallback(callbackContext)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Builds purchase options that carry only the supported 3DS version list from the request;
     * getJSONArray throws if the key is absent or does not hold an array.
     */
    private PurchaseOptions getPurchaseOptions(JSONObject json) throws JSONException {
        List<String> supported3DSVersions = JsonHelper.jsonArrayToList(json.getJSONArray("supported3DSVersions"));
        PurchaseOptions purchaseOptions = new PurchaseOptions();
        purchaseOptions.setSupported3DSVersions(supported3DSVersions);
        return purchaseOptions;
    }
}
