/*
 * Serves as the executor's callback for a Void result, answering in one of three ways: the SDK
 * error as JSON, a bare success, or the generic creation error.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * A saved card update returns no payload, so success sends an empty reply and only failures carry
 * JSON.
 */
public class UpdateSavedCardUseCaseCallback implements UseCaseExecutor.Callback<Void> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public UpdateSavedCardUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<Void> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                callbackContext.success();
            }
        } catch (JSONException e) {
            // Reached only when errorToJson throws, because the success branch builds no JSON.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
