/*
 * Handles the SDK's reply to adding a product. On failure it sends the converter's error JSON; on
 * success it stores the returned order in ObjectStorage and sends that order as JSON.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class AddProductToOrderUseCaseCallback implements UseCaseExecutor.Callback<OrderSummary> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public AddProductToOrderUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<OrderSummary> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                OrderSummary orderSummary = useCaseResult.getResponse();
                // The order is stored before the reply so the next add-product call works on the
                // updated order; if orderSummaryToJson then throws, the store already holds the
                // new order while the caller gets ERROR_CREATING_JSON.
                ObjectStorage.orderSummary = orderSummary;
                callbackContext.success(jsonConverter.orderSummaryToJson(orderSummary));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
