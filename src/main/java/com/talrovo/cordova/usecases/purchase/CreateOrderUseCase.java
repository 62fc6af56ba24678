/*
 * Reads the product codes, queues the SDK createOrder call and reuses
 * AddProductToOrderUseCaseCallback to handle the result. Reading comes first, so a malformed
 * request gets the reading error and creates no order.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Creates an order for the product codes in args[0].productCodes and keeps its summary in
 * ObjectStorage, where adding products and finalising take it from.
 */
public class CreateOrderUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private final JSONArray args;

    public CreateOrderUseCase(UseCaseExecutor useCaseExecutor,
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
            // Throws JSONException when args is empty or "productCodes" is missing or not an
            // array; the list is final so the lambda can capture it.
            final List<String> productCodes =
                    JsonHelper.jsonArrayToList(args.getJSONObject(0).getJSONArray("productCodes"));
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().createOrder(productCodes),
                    new AddProductToOrderUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
