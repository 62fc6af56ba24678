/*
 * Depends on FinaliseOrderUseCase having succeeded earlier, since that is where
 * ObjectStorage.finalisedOrder is stored; the executor runs the payment and the inline callback
 * sends either StoredValuePaymentResponseMapper's JSON or the SDK error.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.StoredValuePaymentResponseMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Pays the finalised order kept in ObjectStorage with the logged in account's stored value, using
 * default purchase options, and answers with the purchase id.
 */
public class CompletePurchaseWithStoredValueUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public CompletePurchaseWithStoredValueUseCase(UseCaseExecutor useCaseExecutor,
                                                  AndroidTalroVoSdk sdkInstance,
                                                  CallbackContext callbackContext,
                                                  JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // ObjectStorage.finalisedOrder is read inside the lambda, so the value used is the one
        // present when the executor runs the call, not when execute() was entered; finalise
        // instead copies its input first.
        useCaseExecutor.execute(
                () -> sdkInstance.getPurchaseUseCases().completePaymentWithStoredValue(
                        ObjectStorage.finalisedOrder, new PurchaseOptions()),
                result -> {
                    try {
                        // A failed payment sends the converted error and leaves ObjectStorage
                        // untouched.
                        if (result.hasFailed()) {
                            callbackContext.error(jsonConverter.errorToJson(result.getError()));
                        } else {
                            callbackContext.success(StoredValuePaymentResponseMapper.toJson(result.getResponse()));
                        }
                    } catch (JSONException e) {
                        // Reached when either the error conversion or the response mapper throws.
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                });
    }
}
