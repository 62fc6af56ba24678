package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Shared by logout and the password reset and change, which return nothing: success sends an empty
 * reply and failure the mapped SDK error.
 */
public class UpdateAccountUseCaseCallback implements UseCaseExecutor.Callback<Void> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public UpdateAccountUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<Void> result) {
        try {
            if (result.hasFailed()) {
                // Only errorToJson can throw in this method, so the catch below is reached only on
                // failure.
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                // No payload: the SDK result is Void.
                callbackContext.success();
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
