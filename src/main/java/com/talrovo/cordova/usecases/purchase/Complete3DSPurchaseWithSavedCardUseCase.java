/*
 * Completes a 3DS purchase of the finalised order with a saved card. execute reads the first
 * Cordova argument as an object holding savedCardPaymentData and supported3DSVersions and maps
 * them to SDK models. It then hands the SDK call to the executor with the same
 * Complete3DSPurchaseUseCaseCallback that the new-card variant uses.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.SavedCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complete3DSPurchaseWithSavedCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public Complete3DSPurchaseWithSavedCardUseCase(UseCaseExecutor useCaseExecutor,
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

            JSONObject savedCardJson = json.getJSONObject("savedCardPaymentData");
            // Any missing or mistyped key here or in the saved-card object throws JSONException,
            // so the reply is ERROR_READING_JSON and nothing reaches the SDK.
            PurchaseOptions purchaseOptions = getPurchaseOptions(json);
            SavedCardPaymentData savedCardPaymentData = SavedCardPaymentDataMapper.fromJson(savedCardJson);

            // ObjectStorage.finalisedOrder is read inside the lambda, so the call picks up
            // whatever order is stored at the moment the executor runs it.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().complete3DSPurchase(ObjectStorage.finalisedOrder, savedCardPaymentData, purchaseOptions),
                    new Complete3DSPurchaseUseCaseCallback(callbackContext)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Options carry only the supported 3DS version list taken from the request, with nothing else
     * set; getJSONArray throws when that key is absent or not an array.
     */
    private PurchaseOptions getPurchaseOptions(JSONObject json) throws JSONException {
        List<String> supported3DSVersions = JsonHelper.jsonArrayToList(json.getJSONArray("supported3DSVersions"));
        PurchaseOptions purchaseOptions = new PurchaseOptions();
        purchaseOptions.setSupported3DSVersions(supported3DSVersions);
        return purchaseOptions;
    }
}
