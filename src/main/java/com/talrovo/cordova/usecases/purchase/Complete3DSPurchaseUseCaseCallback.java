/*
 * Sends the outcome of a 3DS purchase completion back over Cordova, and is shared by the new-card
 * and saved-card 3DS use cases. Errors and payment responses go through the static ErrorMapper and
 * PaymentResponseMapper, so unlike the other callbacks it needs only the callback context.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.purchase.PaymentResponseMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class Complete3DSPurchaseUseCaseCallback implements UseCaseExecutor.Callback<PaymentResponse> {

    protected CallbackContext callbackContext;

    public Complete3DSPurchaseUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<PaymentResponse> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(useCaseResult.getError()));
            } else {
                PaymentResponse response = useCaseResult.getResponse();
                callbackContext.success(PaymentResponseMapper.toJson(response));
            }
        } catch (JSONException e) {
            // If either mapper fails to build its JSON, the caller gets the fixed
            // ERROR_CREATING_JSON message instead.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
